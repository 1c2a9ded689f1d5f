package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object RegisterUserMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(registerResponse: RetrofitResponse): ApiResponse {
        // Logged before conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing registerUser call")
        return registerResponse.convert()
    }
}
