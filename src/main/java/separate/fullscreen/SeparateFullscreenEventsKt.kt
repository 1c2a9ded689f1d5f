package separate.fullscreen

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.logging2.toLogEntry
import app.payload.ResultPayload
import payloads.UrlPayload

/**
 * Dispatch internal events for SeparateFullscreenDialog.
 * Does nothing if no dependency container or session context is available.
 *
 * @param eventBuilder the builder for the event which will be tracked
 */
internal fun SeparateFullscreenDialog.dispatchEvent(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
    dependencyContainer?.sessionContext?.addEvent(eventBuilder)
}

/**
 * Dispatch an event for the separate fullscreen hide result.
 *
 * @param result - The result of hiding the separate fullscreen.
 */
internal fun SeparateFullscreenDialog.dispatchHideResult(result: Result<*>) {
    // Only the success flag is recorded; the failure's message is not part of the event.
    val event = BridgeEvent.SEPARATE_FULLSCREEN_HIDE_RESULT.toLogEntry()
        .addPayload(ResultPayload(result.isSuccess))
    dispatchEvent(event)
}

/**
 * Dispatch an event for the separate fullscreen load url result.
 *
 * @param url - The url that is loaded.
 * @param result - The result of loading the url.
 */
internal fun SeparateFullscreenDialog.dispatchLoadUrlResult(url: String, result: Result<*>) {
    // The URL goes into the event for both outcomes, so failed loads can be traced to their
    // address.
    val event = BridgeEvent.SEPARATE_FULLSCREEN_LOAD_URL_RESULT.toLogEntry()
        .addPayload(UrlPayload(url))
        .addPayload(ResultPayload(result.isSuccess))
    dispatchEvent(event)
}

/**
 * Dispatch an event for the separate fullscreen resize result.
 *
 * @param result - The result of the resize.
 */
internal fun SeparateFullscreenDialog.dispatchResizeResult(result: Result<*>) {
    val event = BridgeEvent.SEPARATE_FULLSCREEN_RESIZE_RESULT.toLogEntry()
        .addPayload(ResultPayload(result.isSuccess))
    dispatchEvent(event)
}
