/*
 * Dispatches button clicks for several login and account fragments, using the type code fixed at
 * construction. Type 0 opens the in-app browser from the account screen, and type 1 reveals and
 * wires two more buttons on the login screen. Type 2 submits a passkey reset, and any other value
 * starts a Google sign-in request. Each branch casts owner to the fragment it expects, so an owner
 * that doesn't match the type throws ClassCastException on click.
 */
package app.ui

import android.view.View
import app.api.PasskeyChallengeMapper
import app.api.ShopApi
import app.api.ThrowableLogger
import app.files.AppUtils
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.createStartUrlBundle
import app.auth.callbacks.ShopResponseCallback
import app.tasks.ResponseHandler
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import social.login.SocialLoginChildFragment

class ButtonClickListener(private val owner: MasterFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> with(owner as AccountLoggedInFragment) {
                // The tracking event is recorded first; navigation is then skipped silently if
                // navController is null.
                TrackingHelper.trackCookieEvent("Button.Myaccount", "Navigation", "bsc")
                navController?.navigate(
                    R.id.action_myEmpFragment_to_browserFragment,
                    createStartUrlBundle(getString(R.string.app_menulink_backstage)), null
                )
            }
            // from LargeLoginFragment
            1 -> with(owner as LargeLoginFragment) {
                // Each click makes the buttons visible and attaches new listeners of type 1 bound
                // to this fragment, replacing any earlier ones.
                binding?.authButton?.visibility = View.VISIBLE
                binding?.authButton?.setOnClickListener(AuthClickListener(this, 1))
                binding?.actionButton?.visibility = View.VISIBLE
                binding?.actionButton?.setOnClickListener(ActionClickListener(this, 1))
            }
            // from UsePasswordFragment
            2 -> with(owner as UsePasswordFragment) {
                // The check receives fixed name strings together with the fragment's email and
                // trimmed password.
                val valid = AppUtils.isValidPassword("currentFirstName", "currentLastName", email, trimmedPassword)
                if (valid) {
                    // Nothing is sent when activity is null or the password check fails.
                    activity?.let { lifecycleOwner ->
                        val sessionManager = SessionManager.getInstance()
                        // The body takes the same trimmedPassword that the check above used.
                        val password = trimmedPassword
                        // The repeated value comes from the inputCode field and is null when the
                        // binding is gone.
                        val repeatedPassword = binding?.inputCode?.text?.toString()
                        val onResponse = ResponseHandler(ShopResponseCallback(this@with), 4)
                        val onFailure = CryptoHelper()
                        val body = DoResetPasskeyBody(email, password, repeatedPassword)
                        // The device token is read when the click runs and sent with a leading "
                        // Bearer " prefix. The response passes through PasskeyChallengeMapper, and
                        // ThrowableLogger sees errors before they reach the subscriber.
                        val request = (sessionManager.apiHolder.target as ShopApi)
                            .resetPasskey(" Bearer " + DataStorePreferences.readDeviceToken(), body)
                            .map(PasskeyChallengeMapper)
                            .doOnError(ThrowableLogger)
                        val ioScheduler = Schedulers.io()
                        // Work is subscribed on the IO scheduler and results arrive on the main
                        // thread, so onResponse may touch views. Disposal also happens on IO.
                        val scheduled = request.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(ioScheduler)
                        val scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)
                        // The subscription is disposed at the activity lifecycle event that
                        // matches the one current at subscribe time, for example onPause for a
                        // click made while resumed. Errors go to ApiErrorConsumer together with
                        // the session manager and the CryptoHelper instance.
                        scheduled.autoDispose(scopeProvider).subscribe(onResponse, ApiErrorConsumer(sessionManager, onFailure))
                    }
                }
            }
            // from SocialLoginChildFragment
            else -> with(owner as SocialLoginChildFragment) {
                // createGoogleSignInRequest is always called with true from this listener.
                createGoogleSignInRequest(true)
            }
        }
    }
}
