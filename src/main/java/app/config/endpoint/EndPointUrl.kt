/*
 * Serializable endpoint address whose scheme, host and path each default to null when missing from
 * input.
 */
package app.config.endpoint

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.endpoints.EndPointUrl")
data class EndPointUrl(
    val scheme: String? = null,
    val host: String? = null,
    val path: String? = null
)
