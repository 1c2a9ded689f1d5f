/*
 * Gson model of the server's reply to a user authorization check, extending EmpServerResponse; all
 * three fields stay null when their keys are absent.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.EmpServerResponse
import com.google.gson.annotations.SerializedName

class CheckUserAuthorizationResponse : EmpServerResponse() {
    @SerializedName("json")
    var json: String? = null

    // The relying party ID
    @SerializedName("rpId")
    var rpId: String? = null

    @SerializedName("challenge")
    var challenge: String? = null

}
