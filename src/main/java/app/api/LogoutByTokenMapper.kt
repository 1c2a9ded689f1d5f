package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object LogoutByTokenMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(logoutResponse: RetrofitResponse): ApiResponse {
        // Logged before conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing logoutByToken call")
        return logoutResponse.convert()
    }
}
