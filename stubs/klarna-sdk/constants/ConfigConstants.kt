// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (config/model/AlternativeUrlSelectorKt; called members only): the identifiers by which the
// configuration's alternative URLs are chosen, and the defaults used when a caller gives none: the default
// resource endpoint's alternative, the production environment (KlarnaEnvironment's default) and the EU
// region (that of the SDK's default event URL).
package constants

object ConfigConstants {
    class AlternativeId(val value: String)

    class EnvironmentId(val value: String)

    class RegionId(val value: String)

    val alternative = AlternativeId("default")
    val environment = EnvironmentId("production")
    val region = RegionId("eu")
}
