package action

import app.payload.ActionPayload

import analytics2.AnalyticsLoggerDelegate

import analytics.builder.AnalyticsEvent

/**
 * Common interface for contexts used by action handlers.
 */
interface ActionContext {
    /**
     * Optional [AnalyticsLoggerDelegate] that receives analytics events.
     * This can be null if no controller is available.
     */
    val controller2: AnalyticsLoggerDelegate?

    companion object ActionContextHelper {
        // If controller2 is null, the event is dropped without notice. The action, which may be
        // null, goes into the payload unchanged.
        fun reportMissingController(component: ActionContext, controllerName: String, sourceMethod: String) {
            component.controller2?.handle(
                AnalyticsEvent.trackingEvent("actionHandlerMissingController", controllerName).apply {
                    payload = ActionPayload(sourceMethod)
                })
        }
    }
}
