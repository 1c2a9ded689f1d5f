/*
 * Request body carrying a single email, which Gson serializes under the key email.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth

import com.google.gson.annotations.SerializedName

data class CheckUserAuthorizationBody(
    @SerializedName("email") val email: String,
)
