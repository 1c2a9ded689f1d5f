// Stand-in for the marketing SDK's (Emarsys, not served) dependency container, made by ContainerProvider from
// the app's SdkConfig at the app's start: its core thread, its client for the SDK's servers and the two
// trackers the app reads (the sending one while MOBILE_ENGAGE is enabled, the logging one otherwise), and its
// push handling, and the lifecycle observers registered by StartupTask's mode 0.
package app.di

import app.activity.ActivityCallbacks
import app.lifecycle.AppLifecycleListener
import com.emarsys.core.handler.ConcurrentHandlerHolder
import config.SdkConfig
import coredi.CoreComponent
import mobileengage.push.PushService
import predict.DefaultPredictInternal
import predict.LoggingPredictInternal
import predict.MarketingClient
import predict.PredictInternal

class AppContainer(val config: SdkConfig) : DependencyContainer, CoreComponent {
    val concurrentHandlerHolder = ConcurrentHandlerHolder()
    val client = MarketingClient(concurrentHandlerHolder)
    val predictInternal: PredictInternal = DefaultPredictInternal(client)
    val loggingPredictInternal: PredictInternal = LoggingPredictInternal()
    val pushService = PushService(concurrentHandlerHolder.coreHandler, client)

    // The observers that StartupTask's mode 0 registers: the app's lifecycle, the activity in front and the
    // activities started (the last the SDK's own watchdog, one per container).
    @JvmField
    val lifecycleObserver: Lazy<Any> = lazy { AppLifecycleListener() }
    @JvmField
    val activityCallbacks: Lazy<Any> = lazy { ActivityCallbacks() }
    private val activityTracker = ActivityCallbacks()

    fun activityTracker(): ActivityCallbacks = activityTracker
}
