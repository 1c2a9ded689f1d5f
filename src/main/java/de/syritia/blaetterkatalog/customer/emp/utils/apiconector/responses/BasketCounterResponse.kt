package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of getBasketSize: the number of articles in the basket.
 */
class BasketCounterResponse {
    @SerializedName("count")
    var count: Int = 0
}
