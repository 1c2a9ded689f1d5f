package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import nh.b_2

/**
 * excludeCredentials is typed List<Any>, so its elements need a type check before use beyond
 * passing them on.
 */
data class UserAuthPasskey(
    @b_2("challenge")
    val challenge: String,
    @b_2("rp")
    val rp: Rp,
    @b_2("user")
    val user: User,
    @b_2("pubKeyCredParams")
    val pubKeyCredParams: List<PubKeyCredParam>,
    @b_2("timeout")
    val timeout: Long,
    @b_2("attestation")
    val attestation: String,
    @b_2("excludeCredentials")
    val excludeCredentials: List<Any>,
    @b_2("authenticatorSelection")
    val authenticatorSelection: AuthenticatorSelection,
    @b_2("extensions")
    val extensions: Extensions
)
