package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import nh.b_2

data class ShopInstance(
    @b_2("locale")
    var locale: String,
    @b_2("name")
    var name: String,
    @b_2("group")
    var group: String?,
    @b_2("shopTitle")
    var shopTitle: String?,
    @b_2("shopUrl")
    var shopUrl: String?,
    @b_2("secureUrl")
    var secureUrl: String,
    @b_2("distchannel")
    var distchannel: String?,
    @b_2("retoureUrl")
    var retoureUrl: String?,
    @b_2("bsc")
    var isBsc: Boolean? = false,
    @b_2("headerLogo")
    var headerLogo:String?
) {
    /**
     * Java callers see hasRetourePortal() instead of getRetourePortal(). Declared in the body, so
     * equals, hashCode, toString and copy ignore it.
     */
    @get:JvmName("hasRetourePortal")
    var retourePortal:Boolean = false
}
