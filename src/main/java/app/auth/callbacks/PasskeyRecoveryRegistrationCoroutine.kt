/*
 * Creates a new passkey from a recovery challenge and hands the result to the fragment for
 * verification.
 */
package app.auth.callbacks

import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey

suspend fun PasskeyRecoveryRegistrationCoroutine(authPasskey: UserAuthPasskey, fragment: PasskeyRecoveryFragment) {
    // Only CreateCredentialException is swallowed, so any other failure, including a failed cast,
    // reaches the caller's coroutine.
    try {
        with (fragment) {
            val params: String
            // The whole challenge object is serialized as the request JSON.
            params = Gson().toJson(authPasskey)
            val request = CreatePublicKeyCredentialRequest(params)

            // This suspends until the credential manager finishes, with the current activity as
            // its host.
            credentialManager.createCredential(requireActivity(), request).also {
                PasskeyRecoveryFragment.verifyRegistration(this, it as CreatePublicKeyCredentialResponse)
            }
        }
    } catch (e: CreateCredentialException) {
        // Credential creation errors are ignored
    }
}
