/*
 * Gson model of the reply to a verified passkey sign-in, implementing AuthResponse. It carries the
 * passkey data plus token fields (access, refresh, type, expiry, scope), a device ID, a salted
 * hash and a version.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey
import com.google.gson.annotations.SerializedName

class VerifyAuthenticationPasskeyResponse : AuthResponse {
    @SerializedName("passkeyData")
    var passkeyData: UserAuthPasskey? = null

    /**
     * Gson sets lateinit properties by reflection, so a missing key leaves them unset and reading
     * them throws UninitializedPropertyAccessException.
     */
    @SerializedName("saltedHash")
    lateinit var salted_hash: String

    @SerializedName("version")
    var version: Long = 0

    @SerializedName("device_id")
    lateinit var deviceId: String

    @SerializedName("access_token")
    lateinit var access_token: String

    @SerializedName("refresh_token")
    lateinit var refresh_token: String

    @SerializedName("token_type")
    lateinit var token_type: String

    /**
     * Stays 0 when the key is absent, like version.
     */
    @SerializedName("expires_in")
    var expires_in: Long = 0

    @SerializedName("scope")
    lateinit var scope: String
}
