/*
 * Serializable set of per-feature configuration toggles. Every entry is optional and defaults to
 * null when its JSON key is missing, so readers must handle null for each feature.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Property names can differ from their JSON keys; for example, authenticationBrowserFeature reads
 * the authenticationBrowser key. Renaming a property must therefore keep its SerialName.
 */
@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.FeatureToggles")
data class FeatureToggles(
    @SerialName("osm")
    val osm: FeatureState? = null,
    @SerialName("analytics")
    val analytics: AnalyticsFeature? = null,
    @SerialName("blacklistUrls")
    val blacklistUrls: ArrayList<String>? = null,
    @SerialName("authenticationBrowser")
    val authenticationBrowserFeature: AuthenticationBrowserFeature? = null,
    @SerialName("canMakePayment")
    val canMakePayment: CanMakePaymentFeature? = null,
    @SerialName("regionMapping")
    val regionMapping: RegionMapping? = null
)
