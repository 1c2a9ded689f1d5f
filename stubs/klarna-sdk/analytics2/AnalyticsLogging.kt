// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (config/RemoteConfigService; called members only): the analytics logging level the
// remote configuration sets (its featureToggles.analytics.logLevel). No file reads it.
package analytics2

object AnalyticsLogging {
    @Volatile
    var loggingLevel: String? = null
}
