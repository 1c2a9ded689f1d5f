package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * Answer of api/navigation: the top-level categories.
 */
class NavigationHolder {
    @SerializedName("items")
    var items: List<Navigation> = ArrayList()
}
