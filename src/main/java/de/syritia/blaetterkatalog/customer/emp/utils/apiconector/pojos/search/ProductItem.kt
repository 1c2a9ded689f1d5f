package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

import com.google.gson.annotations.SerializedName

/**
 * A product suggested while typing a search: its name, picture and page.
 */
class ProductItem {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("url")
    var url: String? = null
}
