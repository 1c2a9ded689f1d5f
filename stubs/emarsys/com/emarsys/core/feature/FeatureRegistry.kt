// Stand-in for the Emarsys SDK (not served): only the members the app calls. The SDK is never
// set up here, so no feature is enabled.
package com.emarsys.core.feature

interface Feature

object FeatureRegistry {
    @JvmStatic
    fun isFeatureEnabled(feature: Feature): Boolean = false
}
