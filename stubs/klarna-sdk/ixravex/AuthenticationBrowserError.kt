// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): why an authentication in the browser failed; the page gets
// `reason` (here the constant's name, as the first commit shows no other text).
package ixravex

enum class AuthenticationBrowserError(val reason: String) {
    FAILED("failed"),
    ALREADY_IN_PROGRESS("alreadyInProgress"),
    USER_CANCELED("userCanceled"),
}
