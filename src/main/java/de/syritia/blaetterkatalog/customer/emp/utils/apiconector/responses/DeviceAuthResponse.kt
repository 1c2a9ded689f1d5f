package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of the device (client credentials) authorization: the device token and its lifetime in seconds.
 */
class DeviceAuthResponse : AuthResponse {
    @SerializedName("access_token")
    var access_token: String? = null

    @SerializedName("expires_in")
    var expires_in: Long = 0

    @SerializedName("token_type")
    var token_type: String? = null

    @SerializedName("scope")
    var scope: String? = null
}
