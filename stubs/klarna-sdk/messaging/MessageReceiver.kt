// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): a party of the message queue (a web view's wrapper or
// the native router), known by its name. A wrapper passes messages on into its page
// (dispatchMessage); the router handles them (handleMessage).
package messaging

interface MessageReceiver {
    fun getName(): String

    fun name(): String = getName()

    fun dispatchMessage(message: WebViewMessage): Boolean = handleMessage(message)

    fun handleMessage(message: WebViewMessage): Boolean = dispatchMessage(message)

    fun deliver(message: WebViewMessage) {
        dispatchMessage(message)
    }
}

typealias MessageTarget = MessageReceiver
