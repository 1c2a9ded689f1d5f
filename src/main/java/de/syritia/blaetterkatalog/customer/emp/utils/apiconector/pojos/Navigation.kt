package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import java.io.Serializable

/**
 * One category of the shop navigation tree with its sub-categories; filled by NavigationDeserializer.
 */
class Navigation : Serializable {
    var cgid: String? = null
    var name: String? = null
    var url: String = ""
    var isTabItem: Boolean = false
    var thumbnail: String? = null
    var children: List<Navigation> = ArrayList()
    var breadCrumbParent: String? = null
}
