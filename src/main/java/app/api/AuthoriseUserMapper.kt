package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object AuthoriseUserMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(userAuthResponse: RetrofitResponse): ApiResponse {
        // Logged before conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing authoriseUser call")
        return userAuthResponse.convert()
    }
}
