/*
 * Carries one bridge message between components; the wrapper reference is excluded from
 * serialization and is null after decoding.
 */
package messaging

import bridge.WebViewWrapper
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class WebViewMessage(
    @JvmField val action: String,
    @JvmField val sender: String,
    @JvmField val receiver: String,
    @JvmField val messageId: String,
    @JvmField val params: Map<String, String?>,
    @Transient
    var wrapper: WebViewWrapper? = null
)
