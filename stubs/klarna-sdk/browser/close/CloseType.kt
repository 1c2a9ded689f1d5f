// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): why the internal browser closed.
package browser.close

enum class CloseType {
    SOURCE,
    HIDE_ON_URL,
}
