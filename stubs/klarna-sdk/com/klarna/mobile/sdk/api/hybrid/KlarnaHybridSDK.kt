// Stand-in for the Klarna Mobile SDK (com.klarna.mobile:sdk), which is not served: the hybrid
// integration's public entry. Only the members the app calls; each hands on to the first commit's
// SDK code: the container, the SDK's set-up (components/SdkInitializer: message queue controller,
// web view manager, native router) and the delegates the router is given.
package com.klarna.mobile.sdk.api.hybrid

import analytics2.KlarnaEventLogger
import android.app.Application
import android.webkit.WebView
import app.browser.InternalBrowserController
import app.delegates.ExternalAppHandler
import app.delegates.FocusScrollHandler
import app.delegates.HandshakeHandler
import app.delegates.HttpRequestDelegate
import app.delegates.MerchantMessageDelegate
import app.delegates.ShareDelegate
import app.integration.FullscreenEventHandler
import ixravex.AuthenticationBrowserController
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import storage.DataStorageHandler
import storage.PreferencesDataStorage
import app.integration.ErrorFactory
import app.webview.NavigationWebViewClient
import app.delegates.OpenExternalBrowserHandler
import app.image.ContainerFactory
import app.integration2.IntegrationInfo
import app.integration2.NetworkConfig
import bridge.ViewParams
import bridge.WebViewManager
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import components.SdkInitializer
import separate.fullscreen.SeparateFullscreenDialog
import logging.KlarnaLogger
import logging.LogSource
import messaging.WebViewMessage
import router.MessageHandler
import router.NativeMessageRouter
import telvivel.SandboxBrowserController

class KlarnaHybridSDK(
    val returnURL: String,
    val eventCallback: KlarnaEventCallback?,
    val options: Any?,
) {
    private var container: ContainerFactory? = null
    private var sdk: SdkInitializer? = null
    private var dataStorage: DataStorageHandler? = null
    private var authenticationBrowser: AuthenticationBrowserController? = null
    private var sandboxedBrowser: SandboxBrowserController? = null

    /** Sets the SDK up on the first web view (its context gives the application and activity). */
    private fun setUp(webView: WebView): SdkInitializer {
        sdk?.let { return it }
        (webView.context.applicationContext as? Application)?.let { KlarnaMobileSDKCommon.application = it }
        val container = ContainerFactory(webView.context, NetworkConfig(IntegrationInfo.hybrid(), returnURL))
        container.eventSink = KlarnaEventLogger(container)
        this.container = container
        return SdkInitializer(container).also { initializer ->
            initializer.sessionManager.handlers.addAll(
                listOf(
                    HandshakeHandler(container),
                    OpenExternalBrowserHandler(),
                    ExternalAppHandler(container),
                    MerchantMessageDelegate(eventCallback, container, ErrorFactory),
                    HttpRequestDelegate(container),
                    ShareDelegate(container),
                    // The app gives no fullscreen callback: the moves are made and answered at once.
                    FullscreenEventHandler(null, container),
                    FocusScrollHandler(),
                    // The api features (the handshake offers them) answer getApiFeatures: the container's
                    // listener source, to which the first commit's MessageHub (left out) hands the message.
                    object : MessageHandler {
                        override fun canHandle(message: WebViewMessage) = message.action == "getApiFeatures"
                        override fun handleMessage(message: WebViewMessage, router: NativeMessageRouter) =
                            container.getListenerSource().notifyListeners(message, router)
                    },
                )
            )
            // The result providers are kept here (their messengers hold them weakly), as the SDK's
            // components keep them. The page's data store: its handler's messenger answers
            // getData and putData; the authentication browser's answers showAuthenticationBrowser.
            dataStorage = (webView.context as? LifecycleOwner)?.lifecycleScope?.let { scope ->
                DataStorageHandler(PreferencesDataStorage(), scope, container)
            }
            authenticationBrowser = AuthenticationBrowserController(container)
            // The separate fullscreen's controller (the router keeps it) answers its show and hide.
            val separateFullscreen = SeparateFullscreenDialog(initializer.sessionManager, container)
            // The internal browser's controller answers showInternalBrowser and hideInternalBrowser.
            val internalBrowser = InternalBrowserController(container)
            listOfNotNull(dataStorage, separateFullscreen, internalBrowser, authenticationBrowser).forEach {
                initializer.sessionManager.actionListeners.add(it.getResult())
            }
            // The sandboxed internal browser's answers showSandboxedInternalBrowser (a custom tab).
            sandboxedBrowser = SandboxBrowserController(container).also { initializer.sessionManager.actionListeners.add(it.getResult()) }
            sdk = initializer
        }
    }

    fun addWebView(webView: WebView) {
        val initializer = setUp(webView)
        container?.integrationView = webView
        WebViewManager.addWebView(initializer.lifecycleTracker, webView, ViewParams.WEB_VIEW)
    }

    fun setLoggingLevel(level: KlarnaLoggingLevel) {
        KlarnaLogger.setLoggingLevel(level, LogSource.MERCHANT)
    }

    /**
     * A page load in one of the web views: its wrapper puts the web view info, the bridge and init
     * scripts in again (each new document starts with a fresh window), as the SDK's own page client does.
     */
    fun newPageLoad(webView: WebView) {
        sdk?.lifecycleTracker?.messageQueues?.filter { it.getWebView() == webView }?.forEach { wrapper ->
            wrapper.injectWebViewInfo()
            wrapper.injectMessageBridge()
            wrapper.runInitScript()
            wrapper.injectTheme()
        }
    }

    /**
     * Whether the app's web view should follow a navigation, as the SDK's navigation client decides
     * for the web view given last: links it hands to another app (or loads itself) are not followed.
     */
    fun shouldFollowNavigation(url: String): Boolean {
        val container = container ?: return true
        val wrapper = sdk?.lifecycleTracker?.messageQueues?.lastOrNull() ?: return true
        return !NavigationWebViewClient(container, wrapper).handleUrlLoading(wrapper.getWebView(), url)
    }
}
