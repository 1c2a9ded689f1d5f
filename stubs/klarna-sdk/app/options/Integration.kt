// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (analytics2/EventUrlProvider; called members only): the SDK's own integrations, of
// which the caller names one.
package app.options

enum class Integration {
    Sdk,
}
