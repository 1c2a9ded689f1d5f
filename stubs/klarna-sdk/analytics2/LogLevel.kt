// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): an event's level and its value in the event's metadata.
package analytics2

enum class LogLevel(val value: String) {
    Debug("debug"),
    Info("info"),
    Error("error"),
}
