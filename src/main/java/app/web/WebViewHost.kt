package app.web

import android.webkit.WebView

/** A screen that shows a WebView; its toolbar's back and action buttons act on that WebView. */
interface WebViewHost {
    fun getWebView(): WebView

    fun onActionClick()
}
