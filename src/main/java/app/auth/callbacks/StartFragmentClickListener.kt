/*
 * Handles four kinds of click, picked by actionId. Id 0 asks the shop API to start a passkey reset
 * for the fragment's email. Replies go to a ResponseAcceptor through a ResponseForwarder, and
 * errors go through ApiErrorConsumer to an InteropHelper. The other ids store a version value,
 * close the search screen, or cancel a dialog, and a target of the wrong type throws
 * ClassCastException.
 */
package app.auth.callbacks

import android.view.View
import app.api.ShopApi
import app.api.PasswordLoginMapper
import app.api.ThrowableLogger
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.responses.ResponseAcceptor
import app.tasks.InteropHelper
import app.ui.ResponseForwarder
// The dialog this listener cancels: Android's own, as nothing narrower is held.
import android.app.Dialog as CancelableDialog
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryStartFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.EmailBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class StartFragmentClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> { (target as PasskeyRecoveryStartFragment).run {
                // With no activity the method returns before any request is built.
                val owner = activity ?: return

                val sessionManager = SessionManager.getInstance()
                val responseAcceptor = ResponseAcceptor(this)
                val errorCallback: InteropHelper
                errorCallback = InteropHelper()
                val responseForwarder = ResponseForwarder(responseAcceptor)

                val apiCall = (sessionManager.apiHolder.target as ShopApi).startPasskeyReset(
                    DataStorePreferences.readDeviceToken(),
                    EmailBody(email)
                ).map(PasswordLoginMapper).doOnError(ThrowableLogger)

                // Complete async task
                val asyncTask = apiCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())

                // Lifecycle scope of the subscription
                val responseHandler = AndroidLifecycleScopeProvider.from(owner.lifecycle)

                val errorConsumer: ApiErrorConsumer
                errorConsumer = ApiErrorConsumer(sessionManager, errorCallback)

                // Work runs on an io thread, results come back on the main thread, and the
                // subscription ends with the activity's lifecycle.
                asyncTask.to(AutoDispose.autoDisposable(responseHandler)).subscribe(responseForwarder, errorConsumer)
            } }
            // This writes 1 to lastVersion through writeValueBlocking, on the clicking thread.
            1 -> with(target as DataStorePreferences) { writeValueBlocking(lastVersion, 1) }
            2 -> with(target as SearchActivity) {
                // The close event is tracked before the activity finishes.
                TrackingHelper.trackContentTag("close_app_search")
                finish()
            }
            else -> {
                // Any id above 2 lands here.
                val dialog: CancelableDialog
                dialog = target as CancelableDialog
                dialog.cancel()
            }
        }
    }
}
