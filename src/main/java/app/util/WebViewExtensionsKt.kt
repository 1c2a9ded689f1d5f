/*
 * Adds WebView helpers: one runs a script while ignoring its result, and one loads a URL only when
 * its scheme is not in a fixed list.
 */
package app.util

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import logging.KlarnaLogger as Logger

@SuppressLint("WebViewLoadUrlUsage")
fun WebView.evaluateScript(script: String) {
    Logger.logDebug(this, "WebView.evaluateJavascript(script, valueCallback)")
    evaluateJavascript(script, null)
}

@SuppressLint("WebViewLoadUrlUsage")
fun WebView.loadUrlSafely(url: String): Boolean {
    // The scheme is lowercased before the check. A URL with no scheme has a null scheme, which is
    // not in the list, so it still loads.
    val uri = Uri.parse(url)
    val forbiddenSchemas = listOf(
        "http",
        "javascript",
        "content",
        "file",
        "data"
    )
    if (uri.scheme?.lowercase() !in forbiddenSchemas) {
        loadUrl(url)
        return true
    }
    return false
}
