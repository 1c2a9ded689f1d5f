// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
package logging

/**
 * Who set the log level; a later source (higher ordinal) overrides an earlier one: the SDK's default,
 * the remote configuration, the app, a configuration override (set after the configuration's level).
 */
enum class LogSource {
    SDK,
    CONFIG,
    MERCHANT,
    OVERRIDE,
}
