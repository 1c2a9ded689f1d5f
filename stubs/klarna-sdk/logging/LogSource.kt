// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
package logging

/** Who set the log level; a later source (higher ordinal) overrides an earlier one. */
enum class LogSource {
    SDK,
    MERCHANT,
}
