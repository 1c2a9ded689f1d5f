/*
 * Holds three optional console strings: level, privacy and a log endpoint URL, each null when
 * absent.
 */
package config.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.io.configuration.model.config.Console")
data class Console(
    val level: String? = null,
    val privacy: String? = null,
    val logEndpointUrl: String? = null
) {

    /**
     * Produces the same text a data class generates on its own, listing all three fields.
     */
    override fun toString(): String {
        return "Console(level=$level, privacy=$privacy, logEndpointUrl=$logEndpointUrl)"
    }
}
