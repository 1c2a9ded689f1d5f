/*
 * Builds the SDK's handlers, browser controllers and storage from one ContainerFactory and
 * registers them with analytics.sessionManager. Properties initialize in declaration order, then
 * init runs. Init first asks the experiment checker to reset and logs a MERCHANT_CALLBACK_SET
 * event for each supplied callback. It then adds the getResult() value of five result providers to
 * resultHandlers and thirteen message handlers to handlers. Failures in asset setup and event
 * logging are caught and written to Logger rather than thrown, so construction continues.
 */
package app.integration

import analytics2.BridgeEvent
import analytics2.KlarnaEventLogger
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.klarna.assets.ExperimentEligibilityChecker
import app.klarna.assets.ExperimentResetAction
import ixravex.AuthenticationBrowserController
import app.browser.InternalBrowserController
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import com.klarna.mobile.sdk.api.hybrid.KlarnaFullscreenEventCallback
import components.SdkInitializer
import app.delegates.ExternalAppHandler
import delegates.FileHandler
import app.delegates.FocusScrollHandler
import app.delegates.HandshakeHandler
import app.delegates.HttpRequestDelegate
import delegates.LoadingHandler
import app.delegates.MerchantMessageDelegate
import delegates.NativeCallbackHandler
import app.delegates.OpenExternalBrowserHandler
import delegates.SessionHandler
import app.delegates.ShareDelegate
import delegates.UriHandler
import app.image.ContainerFactory
import app.image.HybridDependencyContainer
import analytics.builder.AnalyticsEvent
import separate.fullscreen.SeparateFullscreenDialog
import log.Logger
import app.logging2.EventLogMapper
import router.MessageHandler
import properties.AnalyticsProperty
import app.result.ResultProvider
import telvivel.SandboxBrowserController
import storage.DataStorageHandler
import storage.PreferencesDataStorage
import util.ComponentFactory
import app.device.ReferenceDelegate

class SdkComponents(
    callback: KlarnaEventCallback?,
    fullScreenCallback: KlarnaFullscreenEventCallback?,
    dependencyContainerDelegate: ContainerFactory,
) {

    /**
     * Read through ReferenceDelegate and nullable; logEvent does nothing while it is null.
     */
    val dependencyContainer: HybridDependencyContainer? by ReferenceDelegate(dependencyContainerDelegate)

    /**
     * Declared before separateFullscreenDialog and the init block because both read its
     * sessionManager; Kotlin rejects reading a property declared further down in an initializer.
     */
    val analytics = SdkInitializer(dependencyContainerDelegate)
    val utils = Utils()
    /**
     * The safe cast gives a null lifecycleScope when the activity holder's context is not a
     * LifecycleOwner.
     */
    val dataStorageHandler = DataStorageHandler(
        dataStorageDelegate = PreferencesDataStorage(),
        lifecycleScope = (dependencyContainerDelegate.activityHolder.getContext() as? LifecycleOwner)?.lifecycleScope,
        sessionProvider = dependencyContainerDelegate.sessionContext,
    )
    val separateFullscreenDialog = SeparateFullscreenDialog(analytics.sessionManager, dependencyContainerDelegate)
    val internalBrowserController = InternalBrowserController(dependencyContainerDelegate)
    val authenticationBrowserController = AuthenticationBrowserController(dependencyContainerDelegate)
    val sandboxBrowserController = SandboxBrowserController(dependencyContainerDelegate)
    /**
     * Gets sessionContext as its analytics logger delegate, like several handlers below it.
     */
    val fullscreenHandler = FullscreenEventHandler(fullScreenCallback, dependencyContainerDelegate.sessionContext)
    val externalAppHandler = ExternalAppHandler(dependencyContainerDelegate.sessionContext)
    val shareDelegate = ShareDelegate(dependencyContainerDelegate.sessionContext)
    val handshakeHandler = HandshakeHandler(dependencyContainerDelegate)
    val openExternalBrowserHandler = OpenExternalBrowserHandler()
    val focusScrollHandler = FocusScrollHandler()
    val loadingHandler = LoadingHandler()
    val sessionHandler = SessionHandler(dependencyContainerDelegate)
    val uriHandler = UriHandler(dependencyContainerDelegate)
    val nativeCallbackHandler = NativeCallbackHandler(dependencyContainerDelegate, callback)
    /**
     * ErrorFactory is passed as a function value that builds KlarnaMobileSDKError instances.
     */
    val merchantMessageDelegate = MerchantMessageDelegate(callback, dependencyContainerDelegate, ErrorFactory)
    val fileHandler = FileHandler(dependencyContainerDelegate.sessionContext)
    val httpRequestDelegate = HttpRequestDelegate(dependencyContainerDelegate)

    init {
        // Runs before any event is logged or handler registered.
        initializeAssets(dependencyContainerDelegate.experimentChecker)
        // The property value is computed from the KlarnaEventCallback interface class, not from
        // the passed instance.
        callback?.let {
            logEvent(
                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_SET).apply {
                    addProperty(
                        AnalyticsProperty(
                            "KlarnaEventCallback",
                            ComponentFactory.hashCodeString(KlarnaEventCallback::class.java)
                        )
                    )
                }
            )
        }
        fullScreenCallback?.let {
            logEvent(
                EventLogMapper.toLogEntry(BridgeEvent.MERCHANT_CALLBACK_SET).apply {
                    addProperty(
                        AnalyticsProperty(
                            "KlarnaFullscreenEventCallback",
                            ComponentFactory.hashCodeString(KlarnaFullscreenEventCallback::class.java)
                        )
                    )
                }
            )
        }

        // Register result providers with the message router
        val resultHandlers = listOf<ResultProvider>(
            dataStorageHandler,
            separateFullscreenDialog,
            internalBrowserController,
            authenticationBrowserController,
            sandboxBrowserController
        )
        // Registers what each provider's getResult() returns, not the provider itself, in list
        // order.
        resultHandlers.forEach { analytics.sessionManager.resultHandlers.add(it.getResult()) }

        // Register message handlers with the message router
        val handlers = listOf<MessageHandler>(
            fullscreenHandler,
            handshakeHandler,
            externalAppHandler,
            shareDelegate,
            openExternalBrowserHandler,
            focusScrollHandler,
            loadingHandler,
            sessionHandler,
            uriHandler,
            nativeCallbackHandler,
            merchantMessageDelegate,
            fileHandler,
            httpRequestDelegate
        )
        // Handlers are added themselves, in the list order shown.
        handlers.forEach { analytics.sessionManager.handlers.add(it) }

    }

    /**
     * Only the logger.logEvent call is inside the try; a throwable there is reported with the
     * event name and its message instead of escaping the constructor.
     */
    private fun logEvent(entry: AnalyticsEvent.AnalyticsEventBuilder) {
        dependencyContainer?.getAnalyticsLogger()?.let {
            val logger = it as KlarnaEventLogger
            try {
                logger.logEvent(entry)
            } catch (logError: Throwable) {
                Logger.error(logger, "Failed to log event: ${entry.eventName} - " + logError.message)
            }
        }
    }

    /**
     * A missing application context throws inside the try, so the reset notification is skipped
     * and only an error is logged.
     */
    private fun initializeAssets(checker: ExperimentEligibilityChecker) {
        try {
            // The context value is discarded; the expression serves only as a presence check.
            KlarnaMobileSDKCommon.application?.applicationContext
                ?: throw NullPointerException("Failed to retrieve application context")
            checker.notifier.notifyChanges(ExperimentResetAction(checker))
        } catch (throwable: Throwable) {
            Logger.error(this, "Failed to initialize assets, error: ${throwable.message}")
        }
    }
}
