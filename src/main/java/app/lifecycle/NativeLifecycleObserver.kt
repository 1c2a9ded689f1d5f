/*
 * Turns process ON_START and ON_STOP events into foreground and background messages sent through
 * NativeMessageRouter, and records analytics entries for them. The router and the analytics
 * delegate are held through ReferenceDelegate and may be null; a missing router makes the observer
 * unregister itself from AppLifecycleObserver. For each handled event the order is: router
 * message, specific analytics entry, generic lifecycle entry carrying the event name, then a debug
 * log.
 */
package app.lifecycle

import app.image.ContainerFactory as AnalyticsLoggerDelegate
import analytics2.BridgeEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.device.RandomUtils
import app.device.ReferenceDelegate
import router.NativeMessageRouter
import logging.KlarnaLogger as Logger
import app.logging2.EventLogMapper
import messaging.WebViewMessage

/**
 * Listens to application-specific lifecycle events and sends broadcast
 */
internal class NativeLifecycleObserver(
    nativeFunctionsController: NativeMessageRouter,
    analyticsListener: AnalyticsLoggerDelegate?
) : LifecycleEventListener {
    private var analyticsLoggerDelegate: AnalyticsLoggerDelegate? by ReferenceDelegate(analyticsListener)

    private var nativeFunctionsController: NativeMessageRouter? by ReferenceDelegate(nativeFunctionsController)

    override fun onLifecycleEvent(
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_START and ON_STOP get past the next when, so only those two names are ever
        // attached or logged.
        val eventSimpleName = when (event) {
            Lifecycle.Event.ON_START -> "ON_START"
            Lifecycle.Event.ON_STOP -> "ON_STOP"
            Lifecycle.Event.ON_CREATE -> "ON_CREATE"
            Lifecycle.Event.ON_RESUME -> "ON_RESUME"
            Lifecycle.Event.ON_PAUSE -> "ON_PAUSE"
            Lifecycle.Event.ON_DESTROY -> "ON_DESTROY"
            Lifecycle.Event.ON_ANY -> "ON_ANY"
            else -> "UNKNOWN_EVENT"
        }

        // Every other event returns at the else branch with no message, analytics entry or debug
        // log.
        when (event) {
            // return@foregrounded leaves only this run block: with the router gone the
            // foregrounded entry is skipped, but the generic lifecycle entry and debug log below
            // still run.
            Lifecycle.Event.ON_START -> run foregrounded@{
                try {
                    nativeFunctionsController?.let {
                        val messageEvent = createEvent(event = "applicationForegrounded")
                        it.sendToController(messageEvent)

                    } ?: run {
                        val errorMessage = "Failed to send application foregrounded broadcast. Error: Lost reference to NativeFunctionsController"
                        Logger.logDebug(this, errorMessage)
                        // Later events no longer reach this instance; removal during dispatch is
                        // fine because AppLifecycleObserver iterates a copy.
                        AppLifecycleObserver.getInstance().removeListener(this)
                        return@foregrounded
                    }
                } catch (throwable: Throwable) {
                    // A failed send is only logged; the foregrounded analytics entry is still
                    // recorded.
                    Logger.logDebug(this, "Failed to send application foregrounded broadcast. Error: ${throwable.message}")
                }
                analyticsLoggerDelegate?.let {
                    val logEvent = EventLogMapper.toLogEntry(BridgeEvent.APPLICATION_FOREGROUNDED)
                    it.handle(logEvent)
                }
            }
            // Same flow as ON_START, with the backgrounded message and entry.
            Lifecycle.Event.ON_STOP -> run backgrounded@{
                try {
                    nativeFunctionsController?.let {
                        val messageEvent = createEvent(event = "applicationBackgrounded")
                        it.sendToController(messageEvent)

                    } ?: run {
                        val errorMessage = "Failed to send application backgrounded broadcast. Error: Lost reference to NativeFunctionsController"
                        Logger.logDebug(this, errorMessage)
                        AppLifecycleObserver.getInstance().removeListener(this)
                        return@backgrounded
                    }
                } catch (throwable: Throwable) {
                    Logger.logDebug(this, "Failed to send application backgrounded broadcast. Error: ${throwable.message}")
                }
                analyticsLoggerDelegate?.let {
                    val logEvent = EventLogMapper.toLogEntry(BridgeEvent.APPLICATION_BACKGROUNDED)
                    it.handle(logEvent)
                }
            }
            else -> return
        }

        analyticsLoggerDelegate?.let {
            val logEvent = EventLogMapper.toLogEntry(BridgeEvent.APPLICATION_LIFECYCLE)
            // For example, ON_STOP is recorded with lifecycleEvent = "ON_STOP".
            logEvent.addParams(mapOf("lifecycleEvent" to eventSimpleName))
            it.handle(logEvent)
        }

        Logger.logDebug(this, "onEvent($eventSimpleName)")
    }

    private fun createEvent(event: String): WebViewMessage {
        // nextInt(Int.MAX_VALUE) returns 0 to Int.MAX_VALUE - 1, so the id is a non-negative
        // decimal string; being random, it is not guaranteed unique.
        val messageId = RandomUtils.random.nextInt(Int.MAX_VALUE).toString()
        return WebViewMessage(event, "Native", "*", messageId, emptyMap(), null)
    }
}
