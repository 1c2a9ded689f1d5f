// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: an event of a
// product, as the SDK gives it to an event handler.
package com.klarna.mobile.sdk.api

class KlarnaProductEvent(
    val action: String,
    val products: Set<KlarnaProduct>,
    val params: Map<String, Any>,
    val sessionId: String?,
)
