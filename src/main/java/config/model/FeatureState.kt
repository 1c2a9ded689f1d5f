/*
 * Serializable state of a single feature; enabled stays null, rather than false, when the key is
 * absent.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.FeatureState")
data class FeatureState(
    @SerialName("enabled")
    val enabled: Boolean? = null
)
