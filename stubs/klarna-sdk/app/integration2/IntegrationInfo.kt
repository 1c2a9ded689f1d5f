// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what kind of integration the app made. The SDK's files also
// name it Integration.Info.
package app.integration2

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class IntegrationInfo(
    /** The integration's name as the web side knows it, e.g. "hybrid". */
    @JvmField val identifier: String?,
    @JvmField val platform: Kind?,
) {
    @Transient
    @JvmField
    val kind: Kind? = platform

    @Transient
    val variant: Kind? = platform

    /** The integration whose name a configuration override's integration condition names. */
    val integration: Kind? get() = kind

    /** The merchant's session with the SDK: none for the hybrid integration. */
    @Transient
    val sessionId: String? = null

    /** Whether the integration is deprecated: the hybrid integration is not. */
    @Transient
    val deprecated: Boolean? = false

    @Serializable
    enum class Kind(@JvmField val id: String) {
        HYBRID("hybrid");

        val value: String get() = id
    }

    /** The hybrid integration (the first commit's integration serializer reads "hybrid" as it). */
    class ProxyConfig : IntegrationInfo(Kind.HYBRID.id, Kind.HYBRID)

    companion object {
        @JvmStatic
        fun hybrid(): IntegrationInfo = ProxyConfig()
    }
}
