/*
 * Serializable record of one API feature's name, version and enabled flag, encoded under a fixed
 * serial name.
 */
package apifeature

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.features.api.ApiFeature")
data class ApiFeature(
    var name: String,
    var version: Int,
    var enabled: Boolean,
)
