package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * The relying party (the shop) of a passkey creation request.
 */
data class Rp(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
