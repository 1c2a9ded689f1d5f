package ixravex

import action.ActionMessage
import action.ActionMessageHandler
import authresponse.AuthenticationBrowserResponse
import router.NativeMessageRouter

/**
 * Callback response lambda that handles sending of responses for the show authentication browser action.
 */
internal class ResponseLambda(

    private val messenger: AuthenticationBrowserActionMessenger,

    private val message: ActionMessage,

    private val responder: NativeMessageRouter
) : (AuthenticationBrowserResponse) -> Unit {

    /**
     * No guard here, so every call marks the message handled and sends another response.
     */
    override operator fun invoke(result: AuthenticationBrowserResponse) {
        ActionMessageHandler.ActionMessageEvents.notifyMessageHandled(messenger, message)
        messenger.sendResponse(message, result, responder)
    }
}
