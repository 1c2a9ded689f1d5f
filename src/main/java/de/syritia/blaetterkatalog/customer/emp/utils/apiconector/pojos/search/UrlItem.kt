package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import com.google.gson.annotations.SerializedName

/**
 * A search suggestion term and the search URL it leads to.
 */
class UrlItem {
    @SerializedName("value")
    var value: String? = null

    @SerializedName("url")
    var url: String? = null
}
