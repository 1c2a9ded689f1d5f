package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object PasskeyChallengeMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(passkeyResponse: RetrofitResponse): ApiResponse {
        // Logged before conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing passkeyChallenge call")
        return passkeyResponse.convert()
    }
}
