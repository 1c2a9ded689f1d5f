// Stand-in for the marketing SDK's (Emarsys, not served) set-up task, posted by ContainerProvider on the core
// thread: it enables the features the SDK is set up with. The app's set-up names an application (push and
// engagement, MOBILE_ENGAGE) and no merchant, so PREDICT stays off.
package app.di

import com.emarsys.common.feature.InnerFeature
import com.emarsys.core.feature.FeatureRegistry
import config.SdkConfig

class ContainerInitTask(val mode: Int, val provider: ContainerProvider, val config: SdkConfig) : Runnable {
    override fun run() {
        FeatureRegistry.enableFeature(InnerFeature.MOBILE_ENGAGE)
    }
}
