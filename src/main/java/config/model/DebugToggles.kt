/*
 * Serializable container for optional console and web view debug settings; each decodes to null
 * when its key is absent.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.DebugToggles")
data class DebugToggles(
    @SerialName("console")
    val console: Console? = null,
    @SerialName("webview")
    val webView: WebView? = null
)
