/*
 * Holds an optional logging level and privacy level, both from imported enum types; each defaults
 * to null, so either may be left out of the input.
 */
package config.model

import app.klarna.PrivacyLevel
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.ConfigOverrideConsole")
data class ConfigOverrideConsole(
    val level: KlarnaLoggingLevel? = null,
    val privacy: PrivacyLevel? = null
)
