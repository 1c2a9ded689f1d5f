package app.details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enum that represents where an SDKWebView is being presented from.
 */
@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.models.SDKWebViewType")
enum class SDKWebViewType {
    /**
     * Constant names are the serialized values, so renaming one changes the output.
     */
    main,

    internal_browser,

    separate_fullscreen;

    /** Its value in a payload (WebViewPayload, which names it WebViewType): the serialized name. */
    val value: String get() = name
}
