/*
 * Creates a passkey from a registration answer and passes it to the fragment to register.
 */
package app.auth.callbacks

import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.exceptions.CreateCredentialException
import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationAuthenticationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthResponse

suspend fun RegistrationPasskeyCoroutine(response: UserAuthResponse, fragment: RegistrationAuthenticationFragment) {
    // Only CreateCredentialException is swallowed, so a cast failure or other error propagates.
    try {
        with (fragment) {
            val params: String
            // Only the passkeyData part of the answer becomes the request JSON.
            params = Gson().toJson(response.passkeyData)
            val request = CreatePublicKeyCredentialRequest(params)
            credentialManager.createCredential(requireActivity(), request).also {
                registerPasskey(it as CreatePublicKeyCredentialResponse)
            }
        }
    } catch (e: CreateCredentialException) {
        // Credential creation errors are ignored
    }
}
