package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import json.JsonField

/**
 * username is serialized as "userEmail"; securityToken may be null.
 */
data class RegisterPasskeyBody(
    @JsonField("userEmail") val username: String,
    val securityToken: String?
)
