package auth

import app.prefs.CrashReporting
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import social.login.SocialLoginChildFragment

/**
 * Result of the Facebook login button: a granted login logs in to the shop with its token.
 */
class FacebookLoginCallback(private val fragment: SocialLoginChildFragment) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        fragment.loginWithFacebook(result.accessToken)
    }

    override fun onCancel() {
        fragment.callbacks?.onCancel()
    }

    override fun onError(error: FacebookException) {
        CrashReporting.logException(error)
        fragment.callbacks?.onCancel()
    }
}
