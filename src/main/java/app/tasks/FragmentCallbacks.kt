/*
 * Adapts one owner object to four callback interfaces, casting owner to the type each callback
 * expects. Pull-to-refresh expects an order list fragment, activity results expect the main
 * activity, state forwarding expects a StateHolder, and task completion expects a ScheduledFuture.
 * Each instance therefore works only through the interface that matches its owner's type; any
 * other call fails on the cast.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.ResultRunnable
import app.prefs.CrashReporting
import app.ui.MasterFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import state.StateHolder
import statebridge.StateForwarder
import android.os.Bundle
import java.util.concurrent.ScheduledFuture

class FragmentCallbacks(private val owner: Any?) : OnCompleteListener<Any?>, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Any?>, StateForwarder {

    override fun onRefresh() {
        owner as OrderListFragment
        // The fragment's orders and the adapter's list are cleared and the adapter is notified
        // before loadOrders(true) is called.
        owner.orders = null
        owner.adapter?.let {
            it.orders.clear()
            it.notifyDataSetChanged()
        }
        owner.loadOrders(true)
    }

    override fun onActivityResult(any: Any?) {
        owner as MainActivity
        any as ActivityResult
        val code = any.resultCode
        val data = any.data
        // Code 500 reloads the top child fragment of the nav host. Code 10 with a non-null intent
        // and URI hands the intent to a ResultRunnable of kind 3. Any other code is ignored.
        if (code == 500) {
            // lastOrNull yields null when the nav host has no child fragments, which leads to the
            // logging branch with the name "Fragment".
            val fragment = owner.navHostFragment.childFragmentManager.fragments.lastOrNull()
            if (fragment is MasterFragment) {
                fragment.initContent()
            } else {
                val name = if (fragment != null) fragment.javaClass.name else "Fragment"
                CrashReporting.log("Could not reload... $name is null or did not extend MasterFragment!")
            }
        } else if (code == 10 && data != null && data.data != null) {
            // Posting to the main looper defers the work until after this callback returns and
            // runs it on the main thread.
            Handler(Looper.getMainLooper()).post(
                ResultRunnable(
                    3,
                    data,
                    owner
                )
            )
        }
    }

    override fun forwardState(bundle: Bundle?) {
        (owner as StateHolder).state.save(bundle)
    }

    /**
     * cancel(false) stops the scheduled work if it has not started, but does not interrupt it if
     * it is already running.
     */
    override fun onComplete(task: Task<Any?>) {
        (owner as ScheduledFuture<*>).cancel(false)
    }
}
