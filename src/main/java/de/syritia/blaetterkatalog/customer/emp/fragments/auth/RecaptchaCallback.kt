package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import app.prefs.SessionManager
import app.tasks.ResponseHandler
import app.ui.CallbackAdapter
import app.util.LoginRequest

/**
 * Holds the credentials of a login until reCAPTCHA has answered, then sends the login with its
 * token; the answer goes to the login screen.
 */
class RecaptchaCallback(
    val callback: LargeLoginFragment,
    val token: String?,
    val username: String?,
    val password: String?,
) {
    fun onToken(recaptchaToken: String) {
        val owner = callback.activity ?: return
        LoginRequest(SessionManager.getInstance(), username, password, token, recaptchaToken, owner)
            .execute(CallbackAdapter(callback, 1), ResponseHandler(callback, 2))
    }
}
