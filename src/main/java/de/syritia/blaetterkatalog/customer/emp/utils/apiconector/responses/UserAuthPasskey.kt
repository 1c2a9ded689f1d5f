/*
 * Mirrors the WebAuthn credential creation options key by key, so a JSON object with those keys
 * maps field for field. The timeout is a Long, and excludeCredentials stays untyped as List<Any>.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class UserAuthPasskey(
    @SerializedName("challenge")
    val challenge: String,
    @SerializedName("rp")
    val rp: Rp,
    @SerializedName("user")
    val user: User,
    @SerializedName("pubKeyCredParams")
    val pubKeyCredParams: List<PubKeyCredParam>,
    @SerializedName("timeout")
    val timeout: Long,
    @SerializedName("attestation")
    val attestation: String,
    @SerializedName("excludeCredentials")
    val excludeCredentials: List<Any>,
    @SerializedName("authenticatorSelection")
    val authenticatorSelection: AuthenticatorSelection,
    @SerializedName("extensions")
    val extensions: Extensions
)
