package social.login

import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import com.facebook.login.LoginManager

/**
 * The state of the social sign-ins around a login: ends the remembered Google and Facebook
 * sign-ins when a login fails, is reset, or the shop is switched.
 */
class ProgressState {

    /** Ends the Facebook sign-in and clears the credential the Credential Manager remembers. */
    suspend fun resetLogin(context: Context) {
        LoginManager.getInstance().logOut()
        CredentialManager.create(context).clearCredentialState(ClearCredentialStateRequest())
    }

    /** After a failed login the social sign-in is ended, so the next try starts afresh. */
    suspend fun handleLoginError() {
        LoginManager.getInstance().logOut()
    }

    /** At logout the social sign-in ends with the shop session. */
    suspend fun logout() {
        LoginManager.getInstance().logOut()
    }

    /** Before the shop is switched the social sign-in of the old shop is ended. */

    suspend fun await() {
        LoginManager.getInstance().logOut()
    }
}
