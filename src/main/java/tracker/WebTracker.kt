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
