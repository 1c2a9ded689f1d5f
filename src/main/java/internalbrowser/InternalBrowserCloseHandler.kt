/*
 * Turns close outcomes of the in-app browser into reply messages to the sender of the original
 * show request, using the messenger, message and router captured when the browser was opened. A
 * SOURCE close always replies hideInternalBrowserResponse, with success=true and the response's
 * cause, or success=false and the error text. Every other close type replies
 * hideOnUrlInternalBrowser with the cause, and only on success.
 */
package internalbrowser

import action.ActionMessage
import action.ActionMessageHandler
import router.NativeMessageRouter
import browser.close.CloseInternalBrowserResponse
import browser.close.CloseType

internal class InternalBrowserCloseHandler(
    private val messenger: InternalBrowserActionMessenger,
    private val message: ActionMessage,
    private val callback: NativeMessageRouter
) : Function2<Result<CloseInternalBrowserResponse>, CloseType, Unit> {
    /**
     * Stored as the controller's hideCallback on show; the hide action calls it with
     * CloseType.SOURCE and a failure when the sender does not match.
     */
    override operator fun invoke(result: Result<CloseInternalBrowserResponse>, closeType: CloseType) {
        when (closeType) {
            CloseType.SOURCE -> {
                val exception = result.exceptionOrNull()
                val payload: Map<String, String?> = if (exception == null) {
                    mapOf(
                        "success" to "true",
                        "source" to result.getOrThrow().cause
                    )
                } else {
                    mapOf(
                        "success" to "false",
                        "message" to exception.message
                    )
                }
                ActionMessageHandler.ActionMessageEvents.sendNativeMessage(
                    messenger,
                    message,
                    "hideInternalBrowserResponse",
                    payload,
                    callback
                )
            }
            else -> {
                // A failed non-SOURCE close sends nothing back.
                if (result.isSuccess) {
                    ActionMessageHandler.ActionMessageEvents.sendNativeMessage(
                        messenger,
                        message,
                        "hideOnUrlInternalBrowser",
                        mapOf(
                            "cause" to result.getOrThrow().cause
                        ),
                        callback
                    )
                }
            }
        }
    }
}
