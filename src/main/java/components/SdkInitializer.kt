package components

import app.device.ReferenceDelegate
import app.payload.CommonSdkControllerPayload
import app.logging2.EventLogMapper
import analytics2.BridgeEvent
import analytics2.KlarnaEventLogger
import bridge.WebViewManager
import config.model.Version
import messaging.MessageQueueController
import mobile.di.DependencyContainerHolder
import app.image.ContainerFactory
import router.NativeMessageRouter
import logging.KlarnaLogger as Logger
import java.lang.ref.WeakReference
import java.util.UUID

class SdkInitializer(container: ContainerFactory) {
    private val dependencyContainer by ReferenceDelegate(container)
    internal val lifecycleTracker: WebViewManager
    internal val sessionManager: NativeMessageRouter
    // Held here: the web view manager and the router keep it only weakly.
    private val messageQueue: MessageQueueController

    init {
        messageQueue = MessageQueueController(container)
        val messageDispatcher = DependencyContainerHolder(container)
        val containerUUID = UUID.randomUUID().toString()

        // Events are logged only when a sink is set; the cast assumes that sink is a
        // KlarnaEventLogger and throws ClassCastException for any other type.
        val eventSink = container.eventSink
        if (eventSink != null) {
            val logEntry = EventLogMapper.toLogEntry(BridgeEvent.CONTROLLER_INITIALIZED)
            logEntry.payload(CommonSdkControllerPayload(
                    containerUUID,
                    container.integrationInfo))
            (eventSink as KlarnaEventLogger).logEvent(logEntry)
        }

        lifecycleTracker = WebViewManager(container, WeakReference(messageQueue))
        sessionManager = NativeMessageRouter(
            dependencyContainer,
            WeakReference(messageQueue),
            WeakReference(lifecycleTracker))

        // The version check is best-effort: any Throwable from the lookup or parsing is swallowed,
        // so construction never fails because of it.
        try {
            val accounts = messageDispatcher.dependencyContainer
            val experimentChecker = accounts?.experimentEligibilityChecker
            val experimentConfig = experimentChecker?.getConfig()
            val sdkVersion = experimentConfig?.configuration?.sdkVersions?.android

            if (sdkVersion != null) {
                // Warn when the configuration advertises a newer SDK than the bundled 2.10.0
                val current = Version.parse("2.10.0")
                val latest = Version.parse(sdkVersion.versionName)

                // Either parse can return null, and then no warning is issued.
                if (current != null && latest != null) {
                    // Only a strictly newer advertised version warns; an equal or older one stays
                    // silent.
                    if (latest.compareTo(current) > 0) {
                        Logger.log(
                            messageDispatcher,
                            "Please consider updating the Klarna In-App SDK to v$latest. Current version: v$current."
                        )
                    }
                }
            }
        } catch (_: Throwable) {
        }
    }
}
