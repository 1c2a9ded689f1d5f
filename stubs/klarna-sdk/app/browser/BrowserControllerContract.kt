// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what the internal browser tells its controller.
package app.browser

interface BrowserControllerContract {
    fun handleAction(action: String, value: String?)
}
