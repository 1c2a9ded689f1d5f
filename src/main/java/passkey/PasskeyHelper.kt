package passkey

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import app.prefs.CrashReporting
import kotlinx.coroutines.launch

/**
 * Passkey sign-in and creation for a screen, through the Credential Manager.
 */
class PasskeyHelper(private val activity: ComponentActivity) {

    val credentialManager: CredentialManager = CredentialManager.create(activity)

    /**
     * Asks the user for a passkey that answers the server's request [requestJson]; the chosen
     * credential goes to [onResult]. A cancelled or failed request is logged and goes to [onFailure].
     */
    fun authenticate(requestJson: String, onResult: (GetCredentialResponse) -> Unit, onFailure: () -> Unit = {}) {
        val request = GetCredentialRequest(listOf(GetPublicKeyCredentialOption(requestJson)))
        activity.lifecycleScope.launch {
            try {
                onResult(credentialManager.getCredential(activity, request))
            } catch (e: GetCredentialException) {
                CrashReporting.logException(e)
                onFailure()
            }
        }
    }

    suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse =
        credentialManager.createCredential(context, request)
}
