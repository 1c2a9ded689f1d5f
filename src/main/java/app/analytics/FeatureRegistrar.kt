package app.analytics

import app.jalrinia.AppEventsHelper
import appevents.BlocklistEventsFeature
import appevents.FilterRedactedEventsFeature
import appevents.FilterSensitiveParamsFeature
import appevents.GPSPACAProcessingFeature
import deactivation.EventDeactivationFeature
import formatting.MessageFormatter
import platform.FeatureRegistry
import platform.FeatureRegistry.FeatureType
import platform.SettingsLoader.SettingsListener

class FeatureRegistrar : SettingsListener {

    /**
     * Each call below pairs one callback object with one feature type, and a new instance is made
     * on every call. Some types serve several features, so each has its own mode argument:
     * SdkCallbacksMerged here, BlocklistEventsFeature and FilterSensitiveParamsFeature further down.
     */
    override fun onSuccess() {
        // Mode 0 selects the branch of SdkCallbacksMerged.setEnabled that schedules SdkRunnable.
        FeatureRegistry.checkFeature(SdkCallbacksMerged(0), FeatureType.AAM)
        FeatureRegistry.checkFeature(
            MessageFormatter(),
            FeatureType.RestrictiveDataFiltering,
        )
        FeatureRegistry.checkFeature(PrivacyProtectionFeature(), FeatureType.PrivacyProtection)
        FeatureRegistry.checkFeature(
            EventDeactivationFeature(),
            FeatureType.EventDeactivation,
        )
        // Mode 0 is also the mode in which ParamFilterCallbacks.accept reports each throwable to CrashReporting.
        FeatureRegistry.checkFeature(ParamFilterCallbacksMerged(0), FeatureType.BannedParamFiltering)
        FeatureRegistry.checkFeature(
            CursorRowMapper(),
            FeatureType.IapLogging,
        )
        FeatureRegistry.checkFeature(
            androidx.credentials.playservices.controllers.a_2(),
            FeatureType.StdParamEnforcement,
        )
        FeatureRegistry.checkFeature(
            ProtectedModeFeature(),
            FeatureType.ProtectedMode,
        )
        FeatureRegistry.checkFeature(
            MacaRuleFeature(),
            FeatureType.MACARuleMatching,
        )
        FeatureRegistry.checkFeature(
            BlocklistEventsFeature(1),
            FeatureType.BlocklistEvents,
        )
        FeatureRegistry.checkFeature(
            FilterRedactedEventsFeature(),
            FeatureType.FilterRedactedEvents,
        )
        FeatureRegistry.checkFeature(
            FilterSensitiveParamsFeature(2),
            FeatureType.FilterSensitiveParams,
        )
        FeatureRegistry.checkFeature(AppEventsHelper(), FeatureType.JalriNia)
        FeatureRegistry.checkFeature(
            android.support.v4.media.a_2(),
            FeatureType.GPSARATriggers,
        )
        FeatureRegistry.checkFeature(
            GPSPACAProcessingFeature(),
            FeatureType.GPSPACAProcessing,
        )
        FeatureRegistry.checkFeature(
            android.support.v4.media.session.a_2(),
            FeatureType.SolvaLiaObservation,
        )


    }


}
