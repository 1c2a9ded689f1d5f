// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
@file:JvmName("WebViewScripts")
package extensions

import android.os.Handler
import android.os.Looper
import android.webkit.WebView

/** Evaluates a script in the page, on the main thread as WebView requires. */
fun WebView.evaluateScript(jsScript: String) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        evaluateJavascript(jsScript, null)
    } else {
        Handler(Looper.getMainLooper()).post { evaluateJavascript(jsScript, null) }
    }
}
