// Stand-in for parts of the in-app payment SDK's configuration model that the first commit does
// not hold, written from their callers (the configuration file's classes and the compatibility
// rules; called members only). Unknown keys in a configuration are ignored when it is read.
package config.model

import app.klarna.PrivacyLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The SDK versions the configuration advertises, per platform. */
@Serializable
data class SdkVersions(val android: SdkVersion? = null)

@Serializable
data class SdkVersion(val versionName: String)

/** An override of the configuration and the condition under which it applies. */
@Serializable
data class ConfigOverride(
    @JvmField val condition: ConfigOverrideCondition? = null,
    @JvmField val override: ConfigOverrideProperty? = null,
)

/** A text of the configuration. */
@Serializable
class TextItem

@Serializable
class AnalyticsFeature(val logLevel: String? = null)

@Serializable
class AuthenticationBrowserFeature(val whitelistedUrls: List<String>? = null)

@Serializable
class CanMakePaymentFeature

@Serializable
class RegionMapping

/** The web view part of the debug toggles. */
@Serializable
class WebView

@Serializable
class ConfigOverrideAnalytics

/** A condition on the app: its package, platform and version range. */
@Serializable
class AppOverride(
    @JvmField val packageName: String? = null,
    @JvmField val platform: String? = null,
    @JvmField val versions: VersionRange? = null,
)

/** A condition on the operating system. */
@Serializable
class OsOverride(
    @JvmField val platform: String? = null,
    @JvmField val versions: VersionRange? = null,
)

/** A condition on the SDK (the compatibility rules name it MacaRuleFeature). */
@Serializable
class SdkOverride(
    @JvmField val platform: String? = null,
    @JvmField val versions: VersionRange? = null,
)
