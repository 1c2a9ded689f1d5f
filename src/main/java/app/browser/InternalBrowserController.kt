/*
 * Handles close actions for the in-app browser and supplies a message handler wired to this
 * controller. handleAction reacts to two action strings: a hide-on-URL request and a
 * browser-closed broadcast. For either one, it sends a close-with-reason event carrying the source
 * and a true result, calls hideCallback with a success response and the matching CloseType, and
 * then clears the callback. Every instance shares the single InternalBrowserObservable. getResult
 * wraps this controller and the session context in a new InternalBrowserActionMessenger.
 */
package app.browser

import action.ActionMessageHandler
import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import app.logging2.EventLogMapper
import app.payload.InternalBrowserPayload
import app.payload.ResultPayload
import app.result.ResultProvider
import browser.close.CloseInternalBrowserResponse
import browser.close.CloseType
import internalbrowser.InternalBrowserActionMessenger
import internalbrowser.InternalBrowserCloseHandler
import internalbrowser.InternalBrowserDependencies
import logging.KlarnaLogger as Logger

internal class InternalBrowserController(activityHolder: ActivityHolder?) : BrowserControllerContract, ResultProvider {
    internal val dependencyContainer: ActivityHolder? by ReferenceDelegate(activityHolder)
    var currentUrl: String? = null

    var hideCallback: InternalBrowserCloseHandler? = null
    internal val browserObservable: InternalBrowserObservable

    /**
     * The first controller constructed stores the observable in
     * InternalBrowserObservable.instance, and every later one reuses it.
     */
    init {
        // Shared observable, created on first use
        if (InternalBrowserObservable.instance == null) {
            InternalBrowserObservable.instance = InternalBrowserObservable()
        }
        browserObservable = InternalBrowserObservable.instance as InternalBrowserObservable
    }

    override fun handleAction(action: String, value: String?) {
        when (action) {
            "hideOnUrl" -> {
                Logger.i(this, "Internal browser hide on url: $value")
                val callback = hideCallback
                if (callback != null) {
                    // A null value becomes the source "other", used in both the response and the
                    // analytics payload.
                    val source = value ?: "other"
                    val closeInternalBrowserResponse = CloseInternalBrowserResponse(source)
                    EventLogMapper.toLogEntry(BridgeEvent.INTERNAL_BROWSER_CLOSE_WITH_REASON_RESULT).apply {
                        addPayload(InternalBrowserPayload(source))
                        addPayload(ResultPayload(true))
                    }.let { sendEvent(it) }
                    callback.invoke(Result.success(closeInternalBrowserResponse), CloseType.HIDE_ON_URL)
                } else {
                    Logger.j(
                        this,
                        "Can't send the internal browser hide on URL broadcast because onHideOnUrl callback is null."
                    )
                }
                // Cleared whether or not a callback was set, so each callback fires at most once.
                hideCallback = null
            }

            "com.klarna.checkout.browser.BROWSER_CLOSED" -> {
                // Only the closed action resets currentUrl. Hide-on-URL leaves it as it was.
                currentUrl = null
                Logger.i(this, "Internal browser closed by source: $value")
                val callback = hideCallback
                if (callback != null) {
                    val source = value ?: "other"
                    val closeInternalBrowserResponse = CloseInternalBrowserResponse(source)
                    EventLogMapper.toLogEntry(BridgeEvent.INTERNAL_BROWSER_CLOSE_WITH_REASON_RESULT).apply {
                        addPayload(InternalBrowserPayload(source))
                        addPayload(ResultPayload(true))
                    }.let { sendEvent(it) }
                    callback.invoke(Result.success(closeInternalBrowserResponse), CloseType.SOURCE)
                } else {
                    Logger.j(
                        this,
                        "Can't send the internal browser close response because onCloseInternalBrowser callback is null."
                    )
                }
                hideCallback = null
            }
        }
    }

    /**
     * Builds a new messenger on every call. sessionContext is null whenever dependencyContainer
     * is.
     */
    override fun getResult(): ActionMessageHandler {
        val dependencies = InternalBrowserDependencies(
            internalBrowserController = this,
            sessionContext = dependencyContainer?.sessionContext
        )
        return InternalBrowserActionMessenger(dependencies, dependencyContainer?.sessionContext)
    }

    /**
     * Drops the event when there is no container or session context.
     */
    internal fun sendEvent(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
        dependencyContainer?.sessionContext?.sendEvent(eventBuilder)
    }
}
