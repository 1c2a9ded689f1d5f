/*
 * Defines an HTTP request error that passes all its fields to the base SDK error.
 */
package app.delegates

import com.klarna.mobile.sdk.KlarnaMobileSDKError

internal class HttpRequestError(
    name: String,
    message: String,
    isFatal: Boolean,
    sessionId: String?,
    params: Map<String, Any>? = null
) : KlarnaMobileSDKError(name, message, isFatal, sessionId, params)
