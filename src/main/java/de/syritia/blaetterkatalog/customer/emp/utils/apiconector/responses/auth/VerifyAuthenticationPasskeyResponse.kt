package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AuthResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.UserAuthPasskey
import nh.JsonField

/**
 * Reading any lateinit field that was never assigned throws UninitializedPropertyAccessException.
 * The numeric fields version and expires_in fall back to 0 instead.
 */
class VerifyAuthenticationPasskeyResponse : AuthResponse {
    @JsonField("passkeyData")
    var passkeyData: UserAuthPasskey? = null

    @JsonField("saltedHash")
    lateinit var salted_hash: String

    @JsonField("version")
    var version: Long = 0

    @JsonField("device_id")
    lateinit var deviceId: String

    @JsonField("access_token")
    override lateinit var access_token: String

    @JsonField("refresh_token")
    lateinit var refresh_token: String

    @JsonField("token_type")
    override lateinit var token_type: String

    @JsonField("expires_in")
    override var expires_in: Long = 0

    @JsonField("scope")
    override lateinit var scope: String
}
