package app.auth.callbacks

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.credentials.playservices.controllers.GetRestoreCredential
import app.api.PasskeyChallengeMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import navigation.NavigationViewHolder
import app.navigation.launchSafely
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.ResultForwarder
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.ui.FragmentCallback
import com.google.firebase.analytics.FirebaseAnalytics
import de.syritia.blaetterkatalog.customer.emp.activity.BarcodeActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoRecoverPasskeyBody

/**
 * Dispatches on actionId: 0 expects a PasskeyRecoveryFragment, 1 a MainActivity, any other value a
 * NavigationViewHolder; any other target type throws ClassCastException.
 */
class FragmentClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> { (target as PasskeyRecoveryFragment).run {
                // Tracking fires before the attachment check, so it is recorded even when no
                // request is sent.
                TrackingHelper.trackCookieEvent("Button.Login", "login", null)

                val responseCallback = GetRestoreCredential.h(this, 4)

                val recoveryCallback = FragmentCallback(this, 2)

                val etPasswordRepeatEt: String?
                etPasswordRepeatEt = binding?.etPasswordRepeat?.editText?.text?.toString()

                // When the fragment is detached, no request is made.
                val owner = activity ?: return

                val sessionManager = SessionManager.getInstance()
                val forwarder = ResultForwarder(responseCallback)

                // Call Api
                val apiCall = (sessionManager.apiHolder.target as ShopApi).recoverPasskey(
                    DataStorePreferences.readDeviceToken(),
                    DoRecoverPasskeyBody(email, etPasswordRepeatEt)
                ).f(PasskeyChallengeMapper).d(cn.a_2.c, ThrowableLogger)

                // Complete async task
                val asyncTask = apiCall.j(rn.a_2.b)
                    .g(xm.a_2.a())
                    .l(rn.a_2.b)

                // Lifecycle scope of the subscription
                val responseHandler = com.google.gson.internal.b_2.a(owner.lifecycle)

                val errorConsumer: ApiErrorConsumer
                errorConsumer = ApiErrorConsumer(sessionManager, recoveryCallback)

                // Success goes to forwarder and failures to errorConsumer, within the lifecycle
                // scope of owner.
                u3.e_2(asyncTask, responseHandler.a).h(forwarder, errorConsumer)
            } }
            1 -> { (target as MainActivity).run {
                val intent = Intent(this, BarcodeActivity::class.java)
                activityLauncher.launchSafely(intent)
                // The analytics event is logged right after the launch request, whatever its
                // result.
                FirebaseAnalytics.getInstance(this).logEvent("barcodeScanner_scanButton", Bundle())
            } }
            else -> (target as NavigationViewHolder).run {
                val navigation = this.navigation
                // Clicks on a holder that has no navigation item are ignored.
                if (navigation != null) {
                    listener?.onItemClick(navigation)
                }
            }
        }
    }
}
