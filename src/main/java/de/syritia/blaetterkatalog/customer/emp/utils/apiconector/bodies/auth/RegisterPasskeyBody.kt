/*
 * Request body whose username Gson serializes as userEmail, plus an optional securityToken.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import com.google.gson.annotations.SerializedName

data class RegisterPasskeyBody(
    @SerializedName("userEmail") val username: String,
    val securityToken: String?
)
