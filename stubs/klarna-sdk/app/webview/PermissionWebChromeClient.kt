// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): of the SDK's web view chrome client that asks for the page's
// permissions, only its decision, answered with whether they are granted.
package app.webview

class PermissionWebChromeClient {
    interface PermissionDecision {
        fun respond(granted: Boolean)
    }
}
