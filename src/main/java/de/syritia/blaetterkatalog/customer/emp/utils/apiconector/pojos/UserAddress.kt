package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * The invoice or delivery address of an order; the package tracking reads its zip code
 * (OrderValidator).
 */
class UserAddress {
    @SerializedName("zipCode")
    var zipCode: String? = null
}
