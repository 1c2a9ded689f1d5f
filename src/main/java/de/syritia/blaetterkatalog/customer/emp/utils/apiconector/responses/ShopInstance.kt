/*
 * Holds one shop's locale, names, URLs, channel, flags and logo, with each constructor property
 * bound to a JSON key by @SerializedName.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

data class ShopInstance(
    @SerializedName("locale")
    var locale: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("group")
    var group: String?,
    @SerializedName("shopTitle")
    var shopTitle: String?,
    @SerializedName("shopUrl")
    var shopUrl: String?,
    @SerializedName("secureUrl")
    var secureUrl: String,
    @SerializedName("distchannel")
    var distchannel: String?,
    @SerializedName("retoureUrl")
    var retoureUrl: String?,
    @SerializedName("bsc")
    var isBsc: Boolean? = false,
    @SerializedName("headerLogo")
    var headerLogo:String?
) {
    /**
     * This property sits outside the constructor, so equals, hashCode, copy and toString ignore
     * it. Java callers read it through hasRetourePortal().
     */
    @get:JvmName("hasRetourePortal")
    var retourePortal:Boolean = false
}
