/*
 * Routes three kinds of completion to differently typed owners passed in as fragment: a shop login
 * response, a web dialog result and a task completion. Each method casts fragment to the type it
 * needs, so an instance works only for the callback that matches what it was built with.
 */
package app.tasks

import android.os.Bundle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.NativeProtocol
import com.facebook.internal.WebDialog
import io.reactivex.rxjava3.functions.Consumer

class SocialLoginResultListener(private val fragment: Any?) : OnCompleteListener<Any?>, Consumer<Any>, WebDialog.OnCompleteListener {

    override fun accept(t: Any) {
        fragment as SocialLoginFragment
        t as ShopResponse<*>
        if (t.isSuccess) {
            fragment.listener?.onLoginCompleted()
        } else {
            // A failed response shows its error code. A successful one notifies the listener only
            // if a listener is set.
            fragment.showErrorDialog(t.errorMessage.code)
        }
    }

    override fun onComplete(data: Bundle?, error: FacebookException?) {
        fragment as FacebookDialogFragment
        // If the fragment has no activity, the result is dropped and nothing is finished.
        val hostActivity = fragment.activity ?: return
        val intent = hostActivity.intent
        // -1 and 0 are the values of Activity.RESULT_OK and RESULT_CANCELED, so any non-null error
        // reports cancellation.
        hostActivity.setResult(if (error == null) -1 else 0, NativeProtocol.createProtocolResultIntent(intent, data, error))
        hostActivity.finish()
    }

    override fun onComplete(task: Task<Any?>) {
        fragment as IntentDispatcher.ActionTask
        // trySetResult leaves an already completed source unchanged instead of throwing.
        fragment.completionSource.trySetResult(null)
    }
}
