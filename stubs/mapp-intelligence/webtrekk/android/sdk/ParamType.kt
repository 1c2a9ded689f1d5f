// Stand-in for the Mapp Intelligence tracking SDK (webtrekk.android.sdk, not served): only the
// members the app calls.
package webtrekk.android.sdk

/** Prefixes of the custom parameter groups of a tracking request. */
enum class ParamType(val value: String = "") {
    EVENT_PARAM("ck"),

    /** Named only for keys that nothing reads (analytics/AnalyticsKeys); no file shows its prefix. */
    SESSION_PARAM,
}
