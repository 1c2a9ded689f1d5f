// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/customtabs/*, customtabs/CustomTabsConnection; the connection names it
// states.LaunchState): how far a custom tab's launch has come.
package app.launch

enum class LaunchState {
    PREPARED,
    WARMED_UP,
    LAUNCHED,
    DISCONNECTED,
}
