// Stand-in for the device's credential provider (a device service): Robolectric's Android has no
// Credential Manager service and Play services' provider is not served, so androidx.credentials finds
// this provider through the manifest (androidx.credentials.CREDENTIAL_PROVIDER_KEY), as it finds Play
// services' one. Passkeys are made on request and kept on the "device" (one EC P-256 key each); a
// passkey request is answered with the client data for its challenge, signed by the matching key;
// a Google ID request with an ID token for the device's Google account (AccountManager, type
// com.google) and the requesting app's server client id and nonce.
package credentialprovider

import android.accounts.AccountManager
import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject

class DeviceCredentialProvider(private val context: Context) : CredentialProvider {

    /** A passkey kept on the device. */
    class Passkey(val rpId: String, val id: String, val userHandle: String, val userName: String, val keys: KeyPair)

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context, request: GetCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val credential = request.credentialOptions.firstNotNullOfOrNull { option ->
            when (option) {
                is GetPublicKeyCredentialOption -> assertion(option.requestJson)
                is GetGoogleIdOption -> googleIdToken(option)
                else -> null
            }
        }
        executor.execute {
            if (credential != null) callback.onResult(GetCredentialResponse(credential))
            else callback.onError(NoCredentialException("No credential on this device answers the request"))
        }
    }

    override fun onCreateCredential(
        context: Context, request: CreateCredentialRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        val response = (request as? CreatePublicKeyCredentialRequest)?.let { CreatePublicKeyCredentialResponse(newPasskey(it.requestJson)) }
        executor.execute {
            if (response != null) callback.onResult(response) else callback.onError(CreateCredentialUnsupportedException("Only passkeys are made here"))
        }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest, cancellationSignal: CancellationSignal?, executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) = executor.execute { callback.onResult(null) }

    /** A new passkey for the options' relying party and user; the answer carries the options' challenge. */
    private fun newPasskey(requestJson: String): String {
        val options = JSONObject(requestJson)
        val rpId = options.getJSONObject("rp").getString("id")
        val user = options.getJSONObject("user")
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.genKeyPair()
        val passkey = Passkey(rpId, encode(ByteArray(16).also { random.nextBytes(it) }), user.getString("id"), user.getString("name"), keys)
        synchronized(passkeys) { passkeys += passkey }
        val clientData = clientData("webauthn.create", options.getString("challenge"))
        val authenticatorData = authenticatorData(rpId)
        return JSONObject()
            .put("id", passkey.id).put("rawId", passkey.id).put("type", "public-key").put("authenticatorAttachment", "platform")
            .put("response", JSONObject()
                .put("clientDataJSON", encode(clientData)).put("authenticatorData", encode(authenticatorData))
                .put("publicKey", encode(keys.public.encoded)).put("publicKeyAlgorithm", -7).put("transports", JSONArray().put("internal")))
            .put("clientExtensionResults", JSONObject())
            .toString()
    }

    /** The answer to a passkey request by a passkey of its relying party (one it allows), or null. */
    private fun assertion(requestJson: String): PublicKeyCredential? {
        val options = JSONObject(requestJson)
        val rpId = options.optString("rpId")
        val allowed = options.optJSONArray("allowCredentials")?.let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("id") } }
        val passkey = synchronized(passkeys) { passkeys.lastOrNull { it.rpId == rpId && (allowed.isNullOrEmpty() || it.id in allowed) } } ?: return null
        val clientData = clientData("webauthn.get", options.getString("challenge"))
        val authenticatorData = authenticatorData(rpId)
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(passkey.keys.private)
            update(authenticatorData + MessageDigest.getInstance("SHA-256").digest(clientData))
            sign()
        }
        return PublicKeyCredential(JSONObject()
            .put("id", passkey.id).put("rawId", passkey.id).put("type", "public-key").put("authenticatorAttachment", "platform")
            .put("response", JSONObject()
                .put("clientDataJSON", encode(clientData)).put("authenticatorData", encode(authenticatorData))
                .put("signature", encode(signature)).put("userHandle", passkey.userHandle))
            .put("clientExtensionResults", JSONObject())
            .toString())
    }

    /** An ID token for the device's Google account, for the requesting app's server client id. */
    private fun googleIdToken(option: GetGoogleIdOption): GoogleIdTokenCredential? {
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull() ?: return null
        val now = System.currentTimeMillis() / 1000
        val claims = JSONObject().put("iss", "https://accounts.google.com").put("aud", option.serverClientId)
            .put("sub", encode(MessageDigest.getInstance("SHA-256").digest(account.name.toByteArray())))
            .put("email", account.name).put("email_verified", true).put("iat", now).put("exp", now + 3600)
        option.nonce?.let { claims.put("nonce", it) }
        val token = listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims).joinToString(".") { encode(it.toString().toByteArray()) } + "."
        return GoogleIdTokenCredential.Builder().setId(account.name).setIdToken(token).build()
    }

    private fun clientData(type: String, challenge: String) =
        JSONObject().put("type", type).put("challenge", challenge).put("origin", "android:apk-key-hash:${context.packageName}").toString().toByteArray()

    /** RP id hash, flags (user present and verified) and a zero sign count. */
    private fun authenticatorData(rpId: String) = MessageDigest.getInstance("SHA-256").digest(rpId.toByteArray()) + byteArrayOf(0x05, 0, 0, 0, 0)

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        private val random = SecureRandom()

        /** The passkeys on this device, oldest first. */
        @JvmField
        val passkeys = mutableListOf<Passkey>()
    }
}
