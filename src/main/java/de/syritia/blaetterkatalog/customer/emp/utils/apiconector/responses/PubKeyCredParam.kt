package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * One accepted public key credential type and algorithm of a passkey creation request.
 */
data class PubKeyCredParam(
    @SerializedName("type")
    val type: String,
    @SerializedName("alg")
    val alg: Int
)
