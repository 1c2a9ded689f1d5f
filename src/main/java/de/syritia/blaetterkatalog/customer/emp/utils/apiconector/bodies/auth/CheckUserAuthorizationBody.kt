package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import json.JsonField

/**
 * Request body that carries only the email, under the key "email".
 */
data class CheckUserAuthorizationBody(
    @JsonField("email") val email: String,
)
