// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the message a merchant action came in.
package messaging.payload

import app.payload.Payload
import messaging.WebViewMessage

class ActionReceivedPayload(val message: WebViewMessage) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "action" to message.action,
        "sender" to message.sender,
        "messageId" to message.messageId,
    )

    override fun getKey(): String = "actionReceived"
}
