/*
 * Decodes four optional override lists from the JSON keys "app", "os", "sdk" and "integration".
 * Each list defaults to null when its key is absent, and the list entries may themselves be null.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.ConfigOverrideCondition")
data class ConfigOverrideCondition(
    @SerialName("app")
    val appOverrides: ArrayList<AppOverride?>? = null,
    @SerialName("os")
    val osOverrides: ArrayList<OsOverride?>? = null,
    @SerialName("sdk")
    val sdkOverrides: ArrayList<SdkOverride?>? = null,
    @SerialName("integration")
    val integrationOverrides: ArrayList<String?>? = null
)
