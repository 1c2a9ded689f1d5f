/*
 * Groups optional console and analytics overrides with a disabled flag and an integer tokenization
 * timeout. Every field defaults to null, so any subset may be present.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.ConfigOverrideProperty")
data class ConfigOverrideProperty(
    val console: ConfigOverrideConsole? = null,
    val analytics: ConfigOverrideAnalytics? = null,
    val disabled: Boolean? = null,
    val signInWithKlarnaTokenizationTimeout: Int? = null,
)
