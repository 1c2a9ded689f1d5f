// Stand-in for the Mapp Intelligence tracking SDK's web view callback (not served), written from its caller
// (BrowserFragment registers it as CaldalinAndroidWebViewCallback): the page reports pages and events through it.
package webbridge

import android.webkit.JavascriptInterface
import tracker.WebTracker

/**
 * The tracking callback the shop page calls as CaldalinAndroidWebViewCallback.
 */
class TrackerJavascriptInterface(private val tracker: WebTracker) {

    @JavascriptInterface
    fun trackCustomPage(pageName: String?) {
        tracker.trackPage(pageName)
    }

    @JavascriptInterface
    fun trackCustomEvent(eventName: String?, category: String?, action: String?) {
        tracker.trackEvent(eventName, category, action)
    }
}
