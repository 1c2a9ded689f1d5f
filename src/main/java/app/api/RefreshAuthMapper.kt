package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object RefreshAuthMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(refreshAuthResponse: RetrofitResponse): ApiResponse {
        // Logged ahead of conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing refreshAuthorisation call")
        return refreshAuthResponse.convert()
    }
}
