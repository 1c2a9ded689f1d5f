package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * Client extensions asked for in a passkey creation request.
 */
data class Extensions(
    @SerializedName("credProps")
    val credProps: Boolean?
)
