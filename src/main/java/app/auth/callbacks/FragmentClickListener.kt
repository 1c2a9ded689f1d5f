/*
 * Handles three kinds of click, picked by actionId, on a target cast to the matching type. Id 0
 * asks the shop API for passkey recovery with the email and repeated password. A challenge of type
 * UserAuthPasskey in the answer launches PasskeyRecoveryRegistrationCoroutine in the fragment's
 * lifecycle scope, and errors go through ApiErrorConsumer to a MultiClickListener. Id 1 opens the
 * barcode scanner from the main activity, and any other id forwards a navigation row's item to its
 * listener.
 */
package app.auth.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.PasskeyChallengeMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import navigation.NavigationUtils
import navigation.NavigationViewHolder
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.ResultForwarder
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.ui.MultiClickListener
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.activity.BarcodeActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoRecoverPasskeyBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FragmentClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> { (target as PasskeyRecoveryFragment).run {
                // The tracking event is sent even if the method returns below for lack of an
                // activity.
                TrackingHelper.trackCookieEvent("Button.Login", "login", null)

                // A recovery challenge in the answer starts the creation of the new passkey.
                val responseCallback = Consumer<ShopResponse<*>> { response ->
                    (response.data as? UserAuthPasskey)?.let { lifecycleScope.launch { PasskeyRecoveryRegistrationCoroutine(it, this@run) } }
                }

                // This listener is handed only to ApiErrorConsumer, as the error callback.
                val recoveryCallback = MultiClickListener(this, 2)

                // This is null if the binding or field is missing, and goes into the body as is.
                val etPasswordRepeatEt: String?
                etPasswordRepeatEt = binding?.etPasswordRepeat?.editText?.text?.toString()

                val owner = activity ?: return

                val sessionManager = SessionManager.getInstance()
                // Responses whose data is not a UserAuthPasskey are dropped without notice.
                val forwarder = ResultForwarder(responseCallback)

                // Call Api
                val apiCall = (sessionManager.apiHolder.target as ShopApi).recoverPasskey(
                    DataStorePreferences.readDeviceToken(),
                    DoRecoverPasskeyBody(email, etPasswordRepeatEt)
                ).map(PasskeyChallengeMapper).doOnError(ThrowableLogger)

                // Complete async task
                val asyncTask = apiCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())

                // Lifecycle scope of the subscription
                val responseHandler = AndroidLifecycleScopeProvider.from(owner.lifecycle)

                val errorConsumer: ApiErrorConsumer
                errorConsumer = ApiErrorConsumer(sessionManager, recoveryCallback)

                // Results come back on the main thread, and the subscription is disposed with the
                // activity's lifecycle.
                asyncTask.to(AutoDispose.autoDisposable(responseHandler)).subscribe(forwarder, errorConsumer)
            } }
            1 -> { (target as MainActivity).run {
                val intent = Intent(this, BarcodeActivity::class.java)
                // The intent is started through the activity's launcher via launchSafely, and the
                // analytics event is logged afterwards.
                NavigationUtils.launchSafely(activityLauncher, intent)
                FirebaseAnalytics.getInstance(this).logEvent("barcodeScanner_scanButton", Bundle())
            } }
            else -> (target as NavigationViewHolder).run {
                // The property is copied to a local so the null check holds when it is passed on.
                val navigation = this.navigation
                if (navigation != null) {
                    // Without a listener the click does nothing.
                    listener?.onItemClick(navigation)
                }
            }
        }
    }
}
