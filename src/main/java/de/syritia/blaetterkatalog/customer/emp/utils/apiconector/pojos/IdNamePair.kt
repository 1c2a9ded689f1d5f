package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * One entry of a customer's persona list (UserAttributes): an id and its name.
 */
data class IdNamePair(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?
)
