package messaging

import bridge.WebViewWrapper
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The wrapper is never serialized, so decoded messages have a null wrapper.
 */
@Serializable
data class WebViewMessage(
    val action: String,
    val sender: String,
    val receiver: String,
    val messageId: String,
    val params: Map<String, String?>,
    @Transient
    var wrapper: WebViewWrapper? = null
)
