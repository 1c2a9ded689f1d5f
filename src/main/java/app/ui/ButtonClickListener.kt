package app.ui

import android.view.View
import app.api.ErrorLogConsumer
import app.api.PasskeyChallengeMapperZ
import app.api.ShopApi
import app.auth.callbacks.CrashShieldInitializer
import app.auth.callbacks.ShopResponseCallback
import app.files.AppUtils
import app.prefs.ApiErrorConsumer
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.createStartUrlBundle
import app.tasks.ResponseHandler
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.DoResetPasskeyBody
import social.login.SocialLoginChildFragment

/**
 * type fixes the expected subclass of owner. A mismatch throws ClassCastException.
 */
class ButtonClickListener(private val owner: BaseMasterFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> with(owner as AccountLoggedInFragment) {
                TrackingHelper.trackCookieEvent("Button.Myaccount", "Navigation", "bsc")
                // Opens the backstage link in the browser fragment via a start URL bundle. With no
                // controller nothing happens.
                navController?.c(
                    R.id.action_myEmpFragment_to_browserFragment,
                    h0(R.string.app_menulink_backstage).createStartUrlBundle(), null
                )
            }
            // from LargeLoginFragment
            1 -> with(owner as LargeLoginFragment) {
                // Both buttons are shown and given listeners in mode 1.
                binding?.authButton?.visibility = View.VISIBLE
                binding?.authButton?.setOnClickListener(AuthClickListener(this, 1))
                binding?.actionButton?.visibility = View.VISIBLE
                binding?.actionButton?.setOnClickListener(ActionClickListener(this, 1))
            }
            // from UsePasswordFragment
            2 -> with(owner as UsePasswordFragment) {
                // The two name arguments are fixed strings; only email and trimmedPassword vary.
                val valid = AppUtils.isValidPassword("currentFirstName", "currentLastName", email, trimmedPassword)
                if (valid) {
                    // Nothing is sent when c0() returns null or the password check fails.
                    c0()?.let { lifecycleOwner ->
                        val sessionManager = SessionManager.getInstance()
                        // The body takes the raw field text, while the check above used
                        // trimmedPassword.
                        val password = binding?.passwordInput?.text?.toString()
                        val repeatedPassword = binding?.repeatPasswordInput?.text?.toString()
                        val onResponse = ResponseHandler(ShopResponseCallback(this@with), 4)
                        val onFailure = CrashShieldInitializer()
                        val body = DoResetPasskeyBody(email, password, repeatedPassword)
                        val request = (sessionManager.apiClient.api as ShopApi)
                            .resetPasskey(DataStorePreferences.getAuthHeader(), body)
                            .f(PasskeyChallengeMapperZ)
                            .d(cn.a_2.c, ErrorLogConsumer)
                        val ioScheduler = rn.a_2.b
                        val scheduled = request.j(ioScheduler).g(xm.a_2.a()).l(ioScheduler)
                        val scopeProvider = com.google.gson.internal.b_2.a(lifecycleOwner.lifecycle)
                        // Responses go to onResponse. Errors go to ApiErrorConsumer, which is
                        // given sessionManager and onFailure.
                        u3.e_2(scheduled, scopeProvider.a).h(onResponse, ApiErrorConsumer(sessionManager, onFailure))
                    }
                }
            }
            // from SocialLoginChildFragment
            else -> with(owner as SocialLoginChildFragment) {
                // startGoogleSignIn is always called with true from this listener.
                startGoogleSignIn(true)
            }
        }
    }
}
