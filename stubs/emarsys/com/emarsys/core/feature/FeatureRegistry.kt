// Stand-in for the Emarsys SDK (not served): only the members the app calls. A feature is enabled when the
// SDK is set up with it (app.di.ContainerInitTask).
package com.emarsys.core.feature

interface Feature

object FeatureRegistry {
    private val enabled = java.util.Collections.synchronizedSet(HashSet<Feature>())

    @JvmStatic
    fun isFeatureEnabled(feature: Feature): Boolean = feature in enabled

    @JvmStatic
    fun enableFeature(feature: Feature) {
        enabled += feature
    }
}
