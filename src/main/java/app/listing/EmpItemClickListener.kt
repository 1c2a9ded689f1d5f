/*
 * Handles a tap on a row of EmpListAdapter. It sends the bound item's target to the first router
 * handler that accepts it, then records a tracking event.
 */
package app.listing

import android.view.View
import app.navigation2.UrlRouter
import app.prefs.TrackingHelper

class EmpItemClickListener(val adapter: EmpListAdapter, val holder: EmpListAdapter.EmpItemViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = adapter.fragment
        val customerService = adapter.customerService
        holder.empListItem.apply {
            val router = UrlRouter.UrlRouterProvider.provide()
            // If no router is provided, nothing is routed and no content tag is sent, but the
            // event below is still recorded.
            router?.let {
                TrackingHelper.trackContentTag(trackingKey)
                val registry = it.handlers
                val externalLinkHandler = registry.fallbackHandler
                val appUrlHandler = registry.navState
                // The in-app handler gets the first chance. The fallback is checked against type
                // yet handed target, and if neither accepts, the tap only records tracking.
                if (appUrlHandler.canHandle(target))
                    appUrlHandler.handle(target, fragment)
                else if (externalLinkHandler.canHandle(type))
                    externalLinkHandler.handle(target, fragment)

            }
            // The adapter-wide flag decides the event label for every row.
            if (customerService)
                TrackingHelper.trackCookieEvent("Navigation", "Customerservice", trackingKey)
            else
                TrackingHelper.trackCookieEvent("Navigation", "About", trackingKey)
        }
    }
}
