// Stand-in for the marketing SDK's (Emarsys, not served) dependency container, made by ContainerProvider from
// the app's SdkConfig at the app's start: its core thread, its client for the SDK's servers and the two
// trackers the app reads (the sending one while MOBILE_ENGAGE is enabled, the logging one otherwise).
package app.di

import com.emarsys.core.handler.ConcurrentHandlerHolder
import config.SdkConfig
import coredi.CoreComponent
import predict.DefaultPredictInternal
import predict.LoggingPredictInternal
import predict.MarketingClient
import predict.PredictInternal

class AppContainer(val config: SdkConfig) : DependencyContainer, CoreComponent {
    val concurrentHandlerHolder = ConcurrentHandlerHolder()
    val client = MarketingClient(concurrentHandlerHolder)
    val predictInternal: PredictInternal = DefaultPredictInternal(client)
    val loggingPredictInternal: PredictInternal = LoggingPredictInternal()
}
