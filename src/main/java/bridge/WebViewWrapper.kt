/*
 * Binds one WebView to the SDK's native bridge: the constructor keeps the view strongly or weakly
 * by wrapper type and builds a WebViewHolder around this wrapper, and every injection method
 * reaches the view again through that holder's wrapper and getWebView(). The inject and run
 * methods write scripts, the theme, browser info or the JavaScript interface into the current page
 * and log analytics events around each step. dispatchMessage hands incoming messages to the
 * holder's native hook handler on the holder's coroutine scope until destroyed is set.
 */
package bridge

import android.webkit.WebView
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.KlarnaProduct
import com.klarna.mobile.sdk.api.KlarnaTheme
import analytics2.BridgeEvent
import app.details.BrowserInfo
import common.ComponentFactory
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.integration2.NetworkConfig
import app.image.ContainerFactory as ActivityHolder
import app.logging2.EventLogMapper
import analytics.builder.AnalyticsEvent
import app.util.evaluateScript
import kotlinx.coroutines.launch
import logging.logError
import messaging.MessageQueueController
import messaging.MessageReceiver
import messaging.WebViewMessage
import java.lang.ref.WeakReference

/**
 * Wraps a WebView, held strongly or weakly depending on the wrapper type, injects the SDK scripts,
 * theme and native hook into it and dispatches messages to it.
 */
class WebViewWrapper(
    dependencyHolder: ActivityHolder?,
    view: WebView?,
    val wrapperType: ViewParams,
    internal val bridgeInfo: MessageQueueController,
) : MessageReceiver {

    @JvmField
    var title: String? = null

    /**
     * Computed once from wrapperType and returned by getName().
     */
    private val wrapperName = "Wrapper-${ComponentFactory.hashCodeString(wrapperType)}"

    /**
     * Read through ReferenceDelegate on each access, so it can be null even when a holder was
     * passed in.
     */
    val dependencyContainer: ActivityHolder? by ReferenceDelegate(dependencyHolder)

    /**
     * Captured once at construction. A null holder or config gives an empty set. A non-null config
     * that is not a NetworkConfig makes this cast throw.
     */
    internal var products: Set<KlarnaProduct> = (dependencyHolder?.config as NetworkConfig?)?.products ?: emptySet()

    /**
     * Holds the view for FRAGMENT and UNDEFINED wrappers. It stays null for WEB_VIEW.
     */
    private var webView: WebView? = null

    /**
     * Holds the view for WEB_VIEW wrappers only, so the wrapper does not keep that view alive.
     */
    private var weakWebView: WeakReference<WebView>? = null

    /** When set, incoming messages are no longer dispatched. **/
    var destroyed: Boolean = false

    /**
     * Decides how the view is held. getWebView() must branch the same way. Once a weakly held view
     * is collected, every injection method finds no view.
     */
    init {
        when (wrapperType) {
            ViewParams.FRAGMENT -> webView = view
            ViewParams.WEB_VIEW -> weakWebView = WeakReference(view)
            ViewParams.UNDEFINED -> webView = view
        }
    }

    /**
     * Declared after the first init block, so the reference fields are already set when the holder
     * receives this wrapper.
     */
    @JvmField
    internal val hookHandler: WebViewHolder? = WebViewHolder(dependencyHolder, this)

    init {
        // Tags the event with the constructor's view rather than getWebView(), so a WEB_VIEW
        // wrapper logs the view even though it holds it only weakly.
        dependencyHolder?.analyticsManager?.logEvent(
            EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_INIT).apply {
                setWebView(view)
                setWrapper(this@WebViewWrapper)
            }
        )
    }

    override fun getName(): String {
        return wrapperName
    }

    /**
     * A null result means no view was given or the weak reference was cleared. Callers treat it as
     * "skip and log", not as an error.
     */
    fun getWebView(): WebView? {
        return when (wrapperType) {
            ViewParams.FRAGMENT -> webView
            ViewParams.WEB_VIEW -> weakWebView?.get()
            ViewParams.UNDEFINED -> webView
        }
    }

    /**
     * Returns true whenever the wrapper is not destroyed, even if hookHandler is null. Posting is
     * launched asynchronously, so true does not mean the message was delivered.
     */
    override fun dispatchMessage(message: WebViewMessage): Boolean {
        if (destroyed.not()) {
            hookHandler?.let { holder ->
                val messageHandler = holder.nativeHookMessageHandler
                // The handler is captured before launch, so the coroutine posts to the handler
                // that existed when dispatch was called.
                holder.launch {
                    messageHandler.postMessage(message)
                }
                try {
                    // The application flags are read but not used further
                    KlarnaMobileSDKCommon.application?.applicationInfo?.flags
                } catch (e: Throwable) {
                }
            }
            return true
        }
        return false
    }

    /**
     * Logs the attempt first, then either the injected event or an error plus an
     * "updateHooksFailed" event when no view is available.
     */
    fun injectNativeHook() {
        dependencyContainer?.analyticsManager?.logEvent(
            EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_INJECTING_HOOK).apply {
                setWrapper(this@WebViewWrapper)
            }
        )
        hookHandler?.let { holder ->
            val wrapper = holder.wrapper
            wrapper.getWebView()?.let { target ->
                target.addJavascriptInterface(holder.nativeHookMessageHandler, "KlarnaNativeHookMessageHandler")
                holder.dependencyContainer?.analyticsManager?.let { manager ->
                    manager.logEvent(
                        EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_INJECTED_HOOK).apply {
                            setWrapper(wrapper)
                        }
                    )
                }
            } ?: run {
                holder.logError(
                    "Hook wasn't injected, WebView was null",
                )
                holder.dependencyContainer?.analyticsManager?.logEvent(
                    AnalyticsEvent.create("updateHooksFailed", "Hook wasn't injected, WebView was null").apply {
                        setWrapper(wrapper)
                    }
                )
            }
        }
    }

    // Inject theme into the WebView
    fun injectTheme() {
        // The theme falls back to the default when there is no NetworkConfig. AUTOMATIC becomes
        // 'system', and any other theme becomes its lowercased name, e.g. a toString() of "LIGHT"
        // yields window.klarnaMobileSdkTheme='light'.
        val theme = (dependencyContainer?.config as NetworkConfig?)?.theme ?: KlarnaTheme.getDefault()
        hookHandler?.wrapper?.getWebView()?.evaluateScript(
            "window.klarnaMobileSdkTheme='${if (theme == KlarnaTheme.AUTOMATIC) "system" else theme.toString().lowercase()}';"
        )
    }

    /**
     * Inject the native framework message bridge script
     */
    fun injectMessageBridge() {
        dependencyContainer?.analyticsManager?.logEvent(
            EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_INJECTING_MESSAGE_BRIDGE).apply {
                setWrapper(this@WebViewWrapper)
            }
        )
        hookHandler?.let { holder ->
            holder.wrapper.getWebView()?.let { target ->

                val url = target.url

                // A null or blank URL leaves the let block early, so nothing is injected and only
                // the "injecting" event is logged, without the "injected" event.
                if ((url == null || url.isBlank())) return@let

                // A missing script or a thrown exception is logged but not rethrown. Execution
                // then continues to the "injected" event below, so that event does not prove
                // success.
                try {
                    val jsScript = holder.dependencyContainer?.scriptProvider?.messageBridgeScript
                    if (jsScript != null) {
                        target.evaluateScript(jsScript)
                    } else {
                        holder.logError("Message bridge is missing")
                        holder.dependencyContainer?.analyticsManager?.logEvent(
                            AnalyticsEvent.create("jsInitScriptMissing", "Message bridge is missing").apply {
                                setWrapper(holder.wrapper)
                                setWebView(target)
                            }
                        )
                    }
                } catch (ex: Throwable) {
                    holder.logError("Failed to inject message bridge script, exception: ${ex.message}")
                }
                holder.dependencyContainer?.analyticsManager?.logEvent(
                    EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_INJECTED_MESSAGE_BRIDGE).apply {
                        setWrapper(holder.wrapper)
                    }
                )
            }
        }
    }

    /**
     * Run the wrapper init script
     */
    fun runInitScript() {
        dependencyContainer?.analyticsManager?.logEvent(
            EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_RUNNING_INIT_SCRIPT).apply {
                setWrapper(this@WebViewWrapper)
            }
        )
        // Follows the same URL check, missing-script handling and catch-and-continue pattern as
        // injectMessageBridge, but uses the wrapper init script.
        hookHandler?.let { holder ->
            holder.wrapper.getWebView()?.let { target ->

                val url = target.url

                if ((url == null || url.isBlank())) return@let

                try {
                    val jsScript = holder.dependencyContainer?.scriptProvider?.wrapperInitScript
                    if (jsScript != null) {
                        target.evaluateScript(jsScript)
                    } else {
                        holder.logError("Wrapper init script is missing")
                        holder.dependencyContainer?.analyticsManager?.logEvent(
                            AnalyticsEvent.create("jsInitScriptMissing", "Wrapper init script is missing").apply {
                                setWrapper(holder.wrapper)
                            }
                        )
                    }
                } catch (ex: Throwable) {
                    holder.logError("Failed to inject script, error: ${ex.message}")
                }
                holder.dependencyContainer?.analyticsManager?.logEvent(
                    EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_RAN_INIT_SCRIPT).apply {
                        setWrapper(holder.wrapper)
                    }
                )
            }
        }
        // Logged on every call, including when there was no holder or view or the URL was blank.
        dependencyContainer?.analyticsManager?.logEvent(
            EventLogMapper.toLogEntry(BridgeEvent.WRAPPER_PAGE_LOAD).apply {
                setWrapper(this@WebViewWrapper)
            }
        )
    }

    // Inject serialized BrowserInfo object
    fun injectWebViewInfo() {
        // Unlike the other injectors, this one does not check the URL and logs no analytics
        // events. A missing view simply does nothing.
        hookHandler?.let { intercepting ->
            val variant = wrapperType.toVariant()
            intercepting.wrapper.getWebView()?.apply {
                // Products and integration info are read fresh from the container's config here,
                // not from the products field captured at construction.
                val browserInfo = BrowserInfo.create(
                    context = this.context,
                    isWebView = true,
                    sdkInfo = variant,
                    klarnaProducts = (intercepting.dependencyContainer?.config as NetworkConfig?)?.products,
                    integrationInfo = (intercepting.dependencyContainer?.config as NetworkConfig?)?.integrationInfo
                )
                // Serialized with the lenient JSON configuration. The resulting JSON text is also
                // a valid JavaScript expression, which is why it can be embedded directly below.
                val serializedInfo = JsonConfigs.lenientJson.encodeToString(
                    BrowserInfo.serializer(),
                    browserInfo
                )
                // Assigns the browser info object to a window global so page scripts can read it
                // without a message round trip.
                val script = "window.__KlarnaInAppSDKWebViewInfo=$serializedInfo;"
                evaluateScript(script = script)
            }
        }
    }

}
