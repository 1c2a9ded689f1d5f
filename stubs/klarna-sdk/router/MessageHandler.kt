// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): a delegate of the native router for some message kinds.
package router

import messaging.WebViewMessage

interface MessageHandler {
    fun canHandle(message: WebViewMessage): Boolean

    fun handleMessage(message: WebViewMessage, router: NativeMessageRouter)
}
