/*
 * Filters remote configuration overrides down to the ones that match the running app, OS, SDK and
 * integration, then derives one eligibility flag from them. Construction creates a
 * RemoteConfigService and registers it as the shared instance if none exists yet. getConfig loads
 * the config asset, getEligibleEntries filters its overrides, and isEligible reads the first
 * non-null disabled flag among the entries that pass.
 */
package app.klarna.assets

import android.os.Build
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import config.RemoteConfigService
import config.model.CompatibilityRules
import config.model.ConfigOverride
import app.klarna.manifest.ConfigFile
import app.integration2.NetworkConfig
import app.image.ContainerFactory

open class ExperimentEligibilityChecker(container: ContainerFactory) {
    internal val experimentStore: RemoteConfigService

    init {
        // Creates the service and registers it as the shared instance when none is set yet.
        experimentStore = synchronized(RemoteConfigService.Companion) {
            // Locking on the companion stops two concurrent constructions from both seeing no
            // instance; this checker keeps its own service even when another one is already
            // shared.
            RemoteConfigService(container).also {
                if (RemoteConfigService.instance == null) {
                    RemoteConfigService.instance = it
                }
            }
        }
    }

    /**
     * Returns null when the asset or its data is missing; non-null data of any other type throws
     * on the cast.
     */
    fun getConfig() : ConfigFile? = experimentStore.loadAssetSafely(false)?.data as ConfigFile?

    fun getEligibleEntries(): ArrayList<ConfigOverride>? {
        // A missing config or overrides list yields null rather than an empty list; isEligible
        // treats both cases as false.
        val config = this.getConfig() ?: return null
        val experiments = config.configuration?.overrides ?: return null

        val integrationOverride =
            (experimentStore.dependencyContainer?.networkConfig as NetworkConfig?)?.settings

        val packageName = KlarnaMobileSDKCommon.application?.applicationContext?.packageName ?: "not-available"
        val versionName = KlarnaMobileSDKCommon.application
            ?.applicationContext
            ?.let { context ->
                context.packageManager?.let { pm ->
                    pm.run {
                        val info = getPackageInfo(context.packageName, 0)
                        info?.versionName
                    }
                }
            }
            ?: "not-available"
        val osRelease: String = Build.VERSION.RELEASE

        return experiments
            .filterNotNull()
            .filter { e ->
                // Entries whose checks throw are skipped.
                try {
                    val isSimControllerSupported = CompatibilityRules.isAppSupported(
                        e, packageName, versionName
                    )

                    val isAndroidSupported = CompatibilityRules.isOsSupported(
                        e
                    )

                    val isMinimumVersionSupported = CompatibilityRules.isSdkSupported(
                        e
                    )

                    // An entry with no integration overrides, or only null ones, matches any
                    // integration; otherwise one of them must equal the current integration name,
                    // so a missing network config fails any non-empty list.
                    val isVariantSupported = e.condition?.integrationOverrides
                        ?.filterNotNull()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { variants ->
                            variants.any { it == integrationOverride?.integration?.name }
                        }
                        ?: true

                    listOf(
                        isSimControllerSupported,
                        isAndroidSupported,
                        isMinimumVersionSupported,
                        isVariantSupported
                    ).all { it }
                } catch (throwable: Throwable) {
                    false
                }
            }
            .let { ArrayList(it) }
    }

    fun isEligible() : Boolean {
        val entries = this.getEligibleEntries() ?: return false
        // The first entry with a non-null disabled flag decides; flags [null, true, false] give
        // true, and no flags at all give false.
        val override = entries.map { it.override?.disabled }.filterNotNull().firstOrNull()
        return override ?: false
    }
}
