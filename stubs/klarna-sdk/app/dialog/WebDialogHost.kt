// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (separate/fullscreen/SeparateFullscreenDialog, app/dialog/WebViewDialogFragment): a
// dialog host of the separate fullscreen that may keep a web view; its first view holds that web
// view (the dialog's content setup then puts the fullscreen's own layout in).
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.sheet.SheetHost

interface WebDialogHost : SheetHost {
    fun getWebView(): WebView?

    fun setWebView(webView: WebView?)

    fun createWebDialogView(savedInstanceState: Bundle?, context: Context): View =
        FrameLayout(context).also { frame ->
            getWebView()?.let { webView ->
                (webView.parent as? ViewGroup)?.removeView(webView)
                frame.addView(webView)
            }
        }
}
