// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the system web view's version for the SDK's request headers.
package helpers

import android.content.Context
import webview.WebViewInfo

object BlockRunner {
    @JvmStatic
    fun webViewName(context: Context?): String =
        context?.let { WebViewInfo.getBrowserVersion(it) } ?: "not-available"
}
