// Stand-in for the marketing SDK's (Emarsys, not served) set-up task, posted by ContainerProvider on the core
// thread: it enables the features the SDK is set up with (the app's set-up names an application: push and
// engagement, MOBILE_ENGAGE; no merchant, so PREDICT stays off) and has the SDK's lifecycle observers registered on
// the main thread (app.startup.StartupTask, mode 0).
package app.di

import com.emarsys.common.feature.InnerFeature
import com.emarsys.core.feature.FeatureRegistry
import android.os.Handler
import android.os.Looper
import app.startup.StartupTask
import config.SdkConfig

class ContainerInitTask(val mode: Int, val provider: ContainerProvider, val config: SdkConfig) : Runnable {
    override fun run() {
        FeatureRegistry.enableFeature(InnerFeature.MOBILE_ENGAGE)
        Handler(Looper.getMainLooper()).post(StartupTask(config, 0))
    }
}
