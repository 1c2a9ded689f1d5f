package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * One error text of a field error in an API error answer.
 */
class ErrorMessage {
    @SerializedName("message")
    var message: String? = null
}
