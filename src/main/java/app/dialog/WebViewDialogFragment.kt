/*
 * Dialog fragment whose view comes from createWebDialogView on the WebDialogHost side, and which
 * dismisses itself during creation when no create listener is set.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import app.ui.dialog.AppDialogFragment

class WebViewDialogFragment : AppDialogFragment(), WebDialogHost {

    override fun createView(
        savedInstanceState: Bundle?,
        context: Context,
        mainLayoutContainer: Bundle?,
    ): View {
      return createWebDialogView(savedInstanceState, context)
    }

    /**
     * No WebView is kept here: the getter always returns null and setWebView ignores its argument.
     */
    override fun getWebView(): WebView? {
        return null
    }

    override fun setWebView(webView: WebView?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (getCreateListener() == null) {
            dismiss()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}
