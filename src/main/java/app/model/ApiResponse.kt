package app.model

import serialization.JsonField

class ApiResponse {
    /**
     * Stays null unless deserialization fills it from key "responseURL".
     */
    @JsonField("responseURL")
    val responseURL: String? = null
}
