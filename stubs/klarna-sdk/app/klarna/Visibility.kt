// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
package app.klarna

/** Whether a log line may be shown outside the SDK. */
enum class Visibility {
    Private,
    Public;

    /** Its value in the configuration file, as the configuration's text normalises it. */
    val value: String get() = name
}
