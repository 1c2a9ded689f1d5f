package app.api

import app.prefs.CrashReporting
import converter.convert
import http.RetrofitResponse
import model.ApiResponse
import reactive.ResultMapper

object OrderListMapper : ResultMapper<RetrofitResponse, ApiResponse> {

    override fun apply(orderListResponse: RetrofitResponse): ApiResponse {
        // Logged before conversion, so the breadcrumb remains even if convert throws.
        CrashReporting.log("Processing orderList call")
        return orderListResponse.convert()
    }
}
