// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog): the dialog host the separate
// fullscreen gets in the SDK's own activities (app.activity.AppActivityRef); unlike
// WebViewDialogFragment it keeps the web view it is given.
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.ui.dialog.AppDialogFragment

class WebDialogActivity : AppDialogFragment(), WebDialogHost {
    private var webView: WebView? = null

    override fun createView(savedInstanceState: Bundle?, context: Context, arguments: Bundle?): View =
        createWebDialogView(savedInstanceState, context)

    override fun getWebView(): WebView? = webView

    override fun setWebView(webView: WebView?) {
        this.webView = webView
    }
}
