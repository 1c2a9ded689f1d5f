/*
 * Serializable holder for an optional bridge version, which defaults to null when absent.
 */
package bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.webview.BridgeData")
class BridgeData(
    @JvmField val bridgeVersion: String? = null,
)
