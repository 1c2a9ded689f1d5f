/*
 * Serializable summary of the SDK: its version, web view ownership and type, enabled products and
 * integration info.
 */
package app.details

import app.integration2.IntegrationInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.models.SDKDetails")
internal data class SDKDetails(
    val version: String,
    val isSDKWebView: Boolean,
    val type: String?,
    val enabledProducts: List<String>,
    val integration: IntegrationInfo?
) {
    /**
     * Fixes version to "2.10.0", so callers supply only the other fields.
     */
    internal constructor(isSDKWebView: Boolean, type: String?, enabledProducts: ArrayList<String>, integration: IntegrationInfo?) : this("2.10.0", isSDKWebView, type, enabledProducts, integration)
}
