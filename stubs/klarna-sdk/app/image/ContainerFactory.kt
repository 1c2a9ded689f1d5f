// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the SDK's one dependency container. The SDK's files name it
// ContainerFactory, ActivityHolder, DependencyContainer, HybridDependencyContainer and
// SessionContext; they all get this class. It holds the app's context, the integration's set-up and
// the event sink, and passes the events its parts log on to that sink.
package app.image

import analytics.builder.AnalyticsEvent
import analytics2.AnalyticsLoggerDelegate
import analytics2.EventSink
import android.app.Activity
import android.content.Context
import apifeature.ApiFeatureHandler
import apifeature.ListenerSource
import java.lang.ref.WeakReference
import app.integration2.NetworkConfig
import app.klarna.assets.ExperimentEligibilityChecker
import app.telvono.MessageBridgeLoader
import app.telvono.base.AssetHolder
import wrapper.initscript.WrapperInitScript

class ContainerFactory(
    context: Context,
    val networkConfig: NetworkConfig,
    eventSink: EventSink? = null,
) : AnalyticsLoggerDelegate {
    var eventSink: EventSink? = eventSink
        @JvmName("eventSinkValue") get
        @JvmName("updateEventSink") set

    fun getEventSink(): EventSink? = eventSink

    private val appContext: Context = context.applicationContext
    private val activityRef = WeakReference(context as? Activity)

    fun getContext(): Context = activityRef.get() ?: appContext

    /** The activity showing the web views, while it lives. */
    val activity: Activity? get() = activityRef.get()
    val viewHost: ContainerFactory get() = this

    private var integrationViewRef = WeakReference<android.view.ViewGroup>(null)

    /** The view of the integration (the app's web view given to the SDK) that callbacks get. */
    var integrationView: android.view.ViewGroup?
        get() = integrationViewRef.get()
        set(value) {
            integrationViewRef = WeakReference(value)
        }

    private val listenerSource = ApiFeatureHandler(this)

    fun getListenerSource(): ListenerSource = listenerSource

    /**
     * The remote configuration, kept by the checker's config/RemoteConfigService: the copy kept in
     * the app's files until the configuration server (sdk.SdkEndpoints.configUrl) answers.
     */
    val experimentEligibilityChecker: ExperimentEligibilityChecker = ExperimentEligibilityChecker(this)
    val experimentChecker: ExperimentEligibilityChecker get() = experimentEligibilityChecker
    val eligibilityChecker: ExperimentEligibilityChecker get() = experimentEligibilityChecker

    val activityProvider: ContainerFactory get() = this

    fun getCurrentActivity(): Activity? = activity

    /** The experiments, refreshed on each handshake: none is joined yet. */
    fun getExperiments(): Experiments? = null

    interface Experiments {
        fun refresh()
    }

    val activityHolder: ContainerFactory get() = this
    val sessionContext: ContainerFactory get() = this
    val analyticsManager: EventSink? get() = eventSink
    fun getAnalyticsLogger(): EventSink? = eventSink

    val config: NetworkConfig get() = networkConfig
    val options: NetworkConfig get() = networkConfig
    val networkConfigProvider: NetworkConfig @JvmName("networkConfigProviderValue") get() = networkConfig
    fun getNetworkConfigProvider(): NetworkConfig = networkConfig
    val integrationInfo get() = networkConfig.integrationInfo

    /** Opens URLs in custom tabs (the authentication browser, pdf links): the custom tabs controller. */
    internal val customTabsContract: app.browser.CustomTabsContract? = app.browser.CustomTabsController(this)

    /** Where the events of links handed to other apps go. */
    val fallbackHandler: AnalyticsLoggerDelegate get() = this

    /** Requests of the SDK's web views, counted. */
    var interceptedRequests = 0
        private set

    fun onInterceptRequest() {
        interceptedRequests++
    }

    /** Makes the HTTP clients of the SDK's requests; none is set, so each request builds its own. */
    val httpClientProvider: app.network.HttpClientProvider? = null

    /**
     * The page scripts, each kept by its remote asset loader: the message bridge by app/telvono/MessageBridgeLoader,
     * the init script by wrapper/initscript/WrapperInitScript. When the SDK is pointed at its servers
     * (sdk.SdkEndpoints), the configuration is fetched, then each loader fetches its script where the
     * configuration names it; unset, nothing is sent.
     */
    val scriptProvider: ScriptProvider = ScriptProvider(this)

    class ScriptProvider(container: ContainerFactory) {
        private val messageBridge = MessageBridgeLoader(container)

        private val initScript = WrapperInitScript(container)

        init {
            if (sdk.SdkEndpoints.configUrl != null) {
                container.experimentEligibilityChecker.experimentStore.fetchAsset {
                    messageBridge.fetchAsset(null)
                    initScript.fetchAsset(null)
                }
            }
        }

        val messageBridgeScript: String? get() = AssetHolder.CachedValueReader.readCachedValue(messageBridge) as String?
        val wrapperInitScript: String? get() = AssetHolder.CachedValueReader.readCachedValue(initScript) as String?
    }

    /** Messages posted through the message queue, counted. */
    var postedMessages = 0
        private set

    fun onMessagePosted() {
        postedMessages++
    }

    override fun handle(analyticsEvent: AnalyticsEvent.AnalyticsEventBuilder) {
        eventSink?.logEvent(analyticsEvent)
    }

    fun track(event: AnalyticsEvent.AnalyticsEventBuilder) = handle(event)

    fun trackEvent(event: AnalyticsEvent.AnalyticsEventBuilder) = handle(event)

    fun addEvent(event: AnalyticsEvent.AnalyticsEventBuilder) = handle(event)

    fun sendEvent(event: AnalyticsEvent.AnalyticsEventBuilder) = handle(event)
}

