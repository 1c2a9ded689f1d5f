package bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messaging.WebViewMessage

/**
 * Primary properties of WebViewBridgeMessage:
 *
 * [receiverName]: This property identifies the destination address where the message should be sent.
 *
 * [message]: This property contains the actual payload of the message.
 *
 * [bridgeData]: This property holds additional data related to the bridge, including:
 * - `bridgeVersion`: Indicates the version of the bridge being used.
 */
@Serializable
@SerialName("com.klarna.mobile.sdk.core.webview.WebViewBridgeMessage")
class WebViewBridgeMessage(
    @JvmField val action: String? = null,
    val message: WebViewMessage? = null,
    @JvmField val receiverName: String? = null,
    val targetProducts: String? = null,
    @JvmField val bridgeData: BridgeData? = null,
)
