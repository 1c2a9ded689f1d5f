// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): whether an app is there to open a URL.
package app.device

enum class ConnectivityState(val value: String) {
    AVAILABLE("available"),
    UNAVAILABLE("unavailable"),
    UNCERTAIN("uncertain"),
}
