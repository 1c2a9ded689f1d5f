// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): how much a log line may show.
package app.klarna

enum class PrivacyLevel {
    Private,
    Public,
}
