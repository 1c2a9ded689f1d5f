/*
 * Serializable browser description whose name defaults to the Android WebView label.
 */
package app.details

import kotlinx.serialization.Serializable

@Serializable
internal data class BrowserDetails(
    val name: String = "android_web_view",
    val version: String?,
    val type: String?
) {

    /**
     * Fixes name and type for WebView use, so callers only supply the version.
     */
    constructor(version: String) : this(
        "android_web_view",
        version = version,
        type = "web_view"
    )
}
