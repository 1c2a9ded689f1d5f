/*
 * Gson fills responseURL from the "responseURL" key; the field stays null when the key is absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ApiResponse {
    @SerializedName("responseURL")
    val responseURL: String? = null
}
