// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the page's getter of the browser info the SDK gives it.
package app.details

import android.webkit.JavascriptInterface

class InfoGetterInterface(private val info: String) {
    @JavascriptInterface
    fun getInfo(): String = info
}
