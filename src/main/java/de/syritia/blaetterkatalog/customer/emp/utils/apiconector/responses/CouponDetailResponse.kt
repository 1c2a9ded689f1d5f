/*
 * Gson sets each text from its same-named JSON key; an absent key leaves the field at the empty
 * string.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of getCouponCodeValues: the texts of one voucher.
 */
class CouponDetailResponse {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("callout")
    var callout: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("terms")
    var terms: String = ""
}
