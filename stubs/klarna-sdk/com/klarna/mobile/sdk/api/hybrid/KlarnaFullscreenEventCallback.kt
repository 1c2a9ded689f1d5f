// Stand-in for the Klarna Mobile SDK's public API (not served), written from its callers (called
// members only): an app's callback around the moving fullscreen; the app gives none.
package com.klarna.mobile.sdk.api.hybrid

import android.webkit.WebView
import com.klarna.mobile.sdk.api.OnCompletion

interface KlarnaFullscreenEventCallback {
    fun willShowFullscreenContent(webView: WebView, completion: OnCompletion)

    fun didShowFullscreenContent(webView: WebView, completion: OnCompletion)

    fun willHideFullscreenContent(webView: WebView, completion: OnCompletion)

    fun didHideFullscreenContent(webView: WebView, completion: OnCompletion)
}
