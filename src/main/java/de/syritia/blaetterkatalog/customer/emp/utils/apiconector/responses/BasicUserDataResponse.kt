/*
 * Gson fills both fields from the JSON keys named in their annotations; a key missing from the
 * answer leaves its field null.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.UserAttributes
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer

/**
 * Payload of getBasicUserData: the customer and their attributes (club membership).
 */
class BasicUserDataResponse {
    @SerializedName("customer")
    var customer: Customer? = null

    @SerializedName("attributes")
    var attributes: UserAttributes? = null
}
