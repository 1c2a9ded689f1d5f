package app.di

import com.emarsys.common.feature.InnerFeature as Feature
import com.emarsys.core.feature.FeatureRegistry
import predict.PredictInternal

/**
 * The marketing SDK's tracker; the rest of this R8-merged class stands in PlatformProviderMerged.kt.
 */
class PlatformProvider(
    val kind: Int
) {
    companion object {
        /**
         * Chosen by the same MOBILE_ENGAGE flag as getEventQueue.
         */
        fun getTracker(): PredictInternal = if (FeatureRegistry.isFeatureEnabled(Feature.MOBILE_ENGAGE)) {
            (ContainerLocator.getContainer() as AppContainer).predictInternal
        } else {
            (ContainerLocator.getContainer() as AppContainer).loggingPredictInternal
        }
    }
}
