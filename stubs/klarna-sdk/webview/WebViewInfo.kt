// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the version of the system's WebView.
package webview

import android.content.Context
import android.os.Build
import android.webkit.WebView

object WebViewInfo {
    @JvmStatic
    fun getBrowserVersion(context: Context): String =
        (if (Build.VERSION.SDK_INT >= 26) WebView.getCurrentWebViewPackage()?.versionName else null) ?: "not-available"
}
