// Stand-in for the Mapp Intelligence tracking SDK's web tracker (not served), written from its caller
// (BrowserFragment keeps one instance): it hands the page's pages and events to the app's tracking.
package tracker

import app.prefs.TrackingHelper

/**
 * Forwards page views and events reported by the shop page to the app's tracking.
 */
class WebTracker {

    fun trackPage(pageName: String?) {
        TrackingHelper.trackContentTag(pageName)
    }

    fun trackEvent(eventName: String?, category: String?, action: String?) {
        TrackingHelper.trackCookieEvent(eventName, category, action)
    }

    companion object {
        var instance: WebTracker? = null
    }
}
