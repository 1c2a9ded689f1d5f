// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the error it
// reports to the app. Only the members the app and the SDK's files use.
package com.klarna.mobile.sdk

open class KlarnaMobileSDKError(
    val name: String,
    val message: String,
    val isFatal: Boolean,
    val sessionId: String? = null,
    val params: Map<String, Any>? = null,
)
