// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): which of the app's callbacks the SDK called.
package messaging.payload

import app.payload.Payload

class CallbackCalledPayload(
    @get:JvmName("callbackName") val name: String?,
    val hashCode: String?,
    val methodName: String?,
    val argument: String?,
) : Payload {
    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "name" to name,
        "hashCode" to hashCode,
        "methodName" to methodName,
        "argument" to argument,
    )

    override fun getKey(): String = "callbackCalled"
}
