/*
 * Fetches and applies the remote configuration asset by supplying config-specific parsers,
 * storage, labels and bridge events to the RemoteAssetManager flow. The fetch URL comes from the
 * dependency container's network endpoint and falls back to the SDK default. Each instance builds
 * its own PersistedConfigSettings store and hands it out as the cached entry. Each non-null update
 * passed to onAssetUpdated pushes the analytics level and the console level and access level from
 * the config into the global loggers. It then applies the same console settings from eligible
 * experiment overrides.
 */
package config

import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.KlarnaResourceEndpoint
import analytics2.AnalyticsLogging
import analytics2.BridgeEvent
import app.inputs.KlarnaConfigParser
import app.klarna.AccessLevel
import app.klarna.manifest.ConfigFile
import app.klarna.sources.UpdateConfigFailure
import app.telvono.base.AssetData
import app.telvono.base.AssetFile
import app.telvono.base.AssetManagerRegistry
import app.telvono.base.BaseAssetManager
import app.telvono.base.Precondition
import app.telvono.base.RemoteAssetManager
import app.readerror.ConfigReadError
import logging.KlarnaLogger as Logger
import config.model.parseAccessLevel
import config.model.parseLoggingLevel
import config2.PersistedConfigSettings
import logging.KlarnaLogger
import logging.LogSource
import app.image.ContainerFactory
import util.lastItemOrNull

internal class RemoteConfigService(containerFactor: ContainerFactory):
    RemoteAssetManager<ConfigFile>(containerFactor)
{
    override val assetType = AssetFile.ConfigFile.INSTANCE
    override val serializer = KlarnaConfigParser()
    override val cache = ConfigReadError(serializer)
    override val fileStorage = UpdateConfigFailure(serializer)

    // Always uses a fresh store; the first one created becomes the shared instance.
    internal val persistedStore = synchronized(PersistedConfigSettings.HOLDER) {
        val settings = PersistedConfigSettings(containerFactor)
        // The check and the publish both run under the HOLDER lock, so two services built at the
        // same time cannot both become the shared instance, as long as other code takes the same
        // lock.
        if (PersistedConfigSettings.instance == null) {
            PersistedConfigSettings.instance = settings
        }
        settings
    }

    override val assetName = "failedToLoadPersistedConfig"
    override val eventType = BridgeEvent.LOADED_PERSISTED_CONFIG_SUCCESS

    /**
     * Any null along the chain falls back to the default endpoint, including a null configUrl
     * itself.
     */
    override fun getUrl(): String =
        dependencyContainer?.networkConfigProvider
            ?.resourceEndpoint
            ?.configUrl
            ?: KlarnaResourceEndpoint.default.configUrl

    override fun getFetchFailureLabel() = "failedToFetchConfig"
    override fun getSuccessStatus() = BridgeEvent.FETCH_CONFIG_SUCCESS
    /**
     * Exposes the per-instance persisted store, not the shared PersistedConfigSettings.instance.
     */
    override fun getCachedEntry(): BaseAssetManager<Precondition> = persistedStore
    override fun getUpdateSuccessStatus() = BridgeEvent.UPDATE_CONFIG_SUCCESS

    init {
        // The init block runs after every property initializer above it, so persistedStore and the
        // overrides are already set when the registry receives this instance.
        AssetManagerRegistry.register(this)
    }

    override fun onAssetUpdated(assetData: AssetData<ConfigFile>?) {
        // A null update does nothing. Each setting below has its own try block, so a failure in
        // one still lets the later ones run.
        if(assetData != null) {
            val config = assetData.data.configuration

            try {
                val logLevel = config?.featureToggles?.analytics?.logLevel
                // The analytics level is replaced only when the config supplies one; otherwise the
                // previous value stays.
                if (logLevel != null) {
                    AnalyticsLogging.loggingLevel = logLevel
                }
            } catch (t : Throwable) {
                val errorMessage = "Failed to update analytics logging level, exception: ${t.message}"
                Logger.log(this, errorMessage)
            }

            try {
                val level = config?.debugToggles?.console?.level
                if (level != null) {
                    // An exception from parsing or from setting the level is caught below and only
                    // logged, which leaves the previous level in place.
                    val parsedLevel = parseLoggingLevel(level)

                    // This is tagged CONFIG; the override step below may set the level again with
                    // the OVERRIDE source.
                    KlarnaLogger.setLoggingLevel(loggingLevel = parsedLevel, source = LogSource.CONFIG)
                }
            } catch (t : Throwable) {
                val errorMessage = "Failed to update console logging level, exception: ${t.message}"
                Logger.log(this, errorMessage)
            }

            try {
                val privacy = config?.debugToggles?.console?.privacy
                if (privacy != null) {
                    // The override step below can overwrite this access level.
                    KlarnaLogger.config.accessLevel = parseAccessLevel(privacy)
                }
            } catch (t : Throwable) {
                val errorMessage = "Failed to update console access level, exception: ${t.message}"
                Logger.log(this, errorMessage)
            }

            try {
                val checker = dependencyContainer?.experimentEligibilityChecker

                // The return exits the whole method, but since this is the last step, nothing else
                // is skipped.
                val eligibleEntries = checker?.getEligibleEntries() ?: return

                val logLevels = ArrayList<KlarnaLoggingLevel>()

                for (eligibleEntry in eligibleEntries) {
                    // Levels are collected in iteration order, skipping null entries and entries
                    // whose override has no console level.
                    eligibleEntry?.override?.console?.level?.let(logLevels::add)
                }

                // Yields null when no entry supplied a level, and then no override level is set.
                val level = logLevels.lastItemOrNull()

                if (level != null) {
                    KlarnaLogger.setLoggingLevel(level, LogSource.OVERRIDE)
                }

                val accessLevels = ArrayList<AccessLevel>()

                for (eligibleEntry in eligibleEntries) {
                    // Privacy is collected separately, so the applied level and the applied access
                    // level may come from different entries.
                    eligibleEntry?.override?.console?.privacy?.let(accessLevels::add)
                }
                val privacy = accessLevels.lastItemOrNull()

                if (privacy != null) {
                    KlarnaLogger.config.accessLevel = privacy
                }

            } catch (t : Throwable) {
                // If t.message is null, the logged text ends in "null".
                val errorMessage = "Failed to apply config overrides, exception: ${t.message}"
                Logger.log(this, errorMessage)
            }
        }


    }

    companion object {
        var instance: RemoteConfigService? = null
    }
}
