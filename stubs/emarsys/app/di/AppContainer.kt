// Stand-in for the marketing SDK's (Emarsys, not served) dependency container: the two trackers the app
// reads. The SDK is never set up here, so nothing creates one and ContainerLocator reports that.
package app.di

class AppContainer(
    val predictInternal: predict.PredictInternal,
    val loggingPredictInternal: predict.PredictInternal,
) : DependencyContainer
