// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
package analytics2

enum class LogLevel {
    Debug,
    Info,
    Error,
}
