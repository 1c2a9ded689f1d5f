// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the hybrid
// integration that watches the app's web views. Only the members the app calls; it keeps the web
// views and the log level and does nothing else.
package com.klarna.mobile.sdk.api.hybrid

import android.webkit.WebView
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback

class KlarnaHybridSDK(
    val returnURL: String,
    val eventCallback: KlarnaEventCallback?,
    val options: Any?,
) {
    private val webViews = mutableListOf<WebView>()

    private var level: KlarnaLoggingLevel = KlarnaLoggingLevel.Error

    fun addWebView(webView: WebView) {
        webViews.add(webView)
    }

    fun setLoggingLevel(level: KlarnaLoggingLevel) {
        this.level = level
    }

    /** A page load in one of the web views; the SDK has nothing to reset here. */
    fun newPageLoad(webView: WebView) {
    }

    /** Every navigation is the web view's own: none is taken over by the SDK. */
    fun shouldFollowNavigation(url: String): Boolean = true
}
