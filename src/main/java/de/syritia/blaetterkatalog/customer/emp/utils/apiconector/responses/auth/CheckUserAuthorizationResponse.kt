package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.auth

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.EmpServerResponse
import nh.JsonField

/**
 * Every field defaults to null, so callers must handle a response without json, rpId or challenge.
 */
class CheckUserAuthorizationResponse : EmpServerResponse {
    @JsonField("json")
    var json: String? = null

    // The relying party ID
    @JsonField("rpId")
    var rpId: String? = null

    @JsonField("challenge")
    var challenge: String? = null

}
