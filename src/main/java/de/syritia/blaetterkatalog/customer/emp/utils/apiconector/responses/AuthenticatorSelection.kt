package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * Authenticator requirements of a passkey creation request.
 */
data class AuthenticatorSelection(
    @SerializedName("authenticatorAttachment")
    val authenticatorAttachment: String?,
    @SerializedName("residentKey")
    val residentKey: String?,
    @SerializedName("requireResidentKey")
    val requireResidentKey: Boolean?,
    @SerializedName("userVerification")
    val userVerification: String?
)
