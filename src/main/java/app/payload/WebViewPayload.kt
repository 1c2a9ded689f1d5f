/*
 * Builds the "webView" payload from four nullable fields and stores the webview type's value under
 * the "type" key. All four keys are always present and are null when unknown.
 */
package app.payload

import app.details.WebViewType

data class WebViewPayload(
    val webViewUrl: String?,
    val webViewInstanceId: String?,
    val windowClassName: String?,
    val webViewType: WebViewType?
) : Payload {

    override fun getName(): String = "webView"

    override fun toMap(): LinkedHashMap<String, String?> {
        return linkedMapOf(
            Pair("webViewUrl", webViewUrl),
            Pair("webViewInstanceId", webViewInstanceId),
            Pair("windowClassName", windowClassName),
            Pair("type", webViewType?.value)
        )
    }

    /**
     * This prints the webViewType object itself, not its value as toMap does.
     */
    override fun toString(): String {
        return "WebViewPayload(webViewUrl=$webViewUrl, webViewInstanceId=$webViewInstanceId, windowClassName=$windowClassName, webViewType=$webViewType)"
    }
}
