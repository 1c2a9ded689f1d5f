// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): an analytics event and its builder. A builder gathers the
// event's name, level, parameters and payloads; the container's event sink takes it.
package analytics.builder

import analytics2.LogLevel
import android.webkit.WebView
import app.payload.Payload
import bridge.WebViewWrapper
import messaging.MessageQueue
import messaging.WebViewMessage

class AnalyticsEvent private constructor(val name: String, val level: LogLevel, val params: Map<String, Any?>) {

    /** What the builder's steps fill in: the integration's identifier. */
    @JvmField
    val fields = Fields()

    class Fields {
        @JvmField
        val common = Common()
    }

    class Common {
        @JvmField
        var value: String? = null
    }

    /** The event as JSON: name, level, the integration and the parameters, values as text. */
    fun toJson(): kotlinx.serialization.json.JsonObject = kotlinx.serialization.json.buildJsonObject {
        put("name", kotlinx.serialization.json.JsonPrimitive(name))
        put("level", kotlinx.serialization.json.JsonPrimitive(level.name))
        put("integration", kotlinx.serialization.json.JsonPrimitive(fields.common.value))
        params.forEach { (key, value) -> put(key, kotlinx.serialization.json.JsonPrimitive(value?.toString())) }
    }

    class AnalyticsEventBuilder(@JvmField val eventName: String, val level: LogLevel) {
        /** Parameters in the order they were added; payloads add their maps under their keys. */
        val params = LinkedHashMap<String, Any?>()

        /** Steps that complete the event before it is sent. */
        @JvmField
        val actions = mutableListOf<Any>()

        var payload: Payload? = null
            set(value) {
                field = value
                value?.let { addPayload(it) }
            }

        fun payload(value: Payload): AnalyticsEventBuilder = addPayload(value)

        @JvmName("putPayload")
        fun setPayload(value: Payload): AnalyticsEventBuilder = addPayload(value)

        fun webViewMessage(message: WebViewMessage?): AnalyticsEventBuilder = withMessage(message)

        /** The SDK component the event is about: none given, nothing is added. */
        fun component(component: Any?): AnalyticsEventBuilder {
            component?.let { params["component"] = it::class.java.simpleName }
            return this
        }

        fun setSubjectPayload(value: Payload): AnalyticsEventBuilder = addPayload(value)

        fun setResultPayload(value: Payload): AnalyticsEventBuilder = addPayload(value)

        fun addPayload(payload: Payload): AnalyticsEventBuilder {
            params[payload.key] = payload.toMap()
            return this
        }

        fun addParam(pair: Pair<String, Any?>): AnalyticsEventBuilder {
            params[pair.first] = pair.second
            return this
        }

        fun addParams(map: Map<String, Any?>): AnalyticsEventBuilder {
            params.putAll(map)
            return this
        }

        internal fun withMessage(message: WebViewMessage?): AnalyticsEventBuilder {
            message ?: return this
            params["message"] = linkedMapOf(
                "action" to message.action,
                "sender" to message.sender,
                "receiver" to message.receiver,
                "messageId" to message.messageId,
            )
            return this
        }

        internal fun withQueue(queue: MessageQueue?): AnalyticsEventBuilder {
            params["queue"] = queue?.componentName
            return this
        }

        fun setWebView(webView: WebView?): AnalyticsEventBuilder {
            params["webView"] = webView?.let { Integer.toHexString(System.identityHashCode(it)) }
            return this
        }

        internal fun setWrapper(wrapper: WebViewWrapper?): AnalyticsEventBuilder {
            params["wrapper"] = wrapper?.getName()
            return this
        }

        /** The event, with each step of [actions] (a suspending step on the event) applied. */
        fun build(): AnalyticsEvent {
            val event = AnalyticsEvent(eventName, level, LinkedHashMap(params))
            @Suppress("UNCHECKED_CAST")
            kotlinx.coroutines.runBlocking {
                actions.forEach { (it as suspend AnalyticsEvent.() -> Unit).invoke(event) }
            }
            return event
        }

        override fun toString(): String = "AnalyticsEvent($eventName, $level, $params)"
    }

    /** Error events: a name and the error's message. */
    object TrackingEventBuilderFactory {
        @JvmStatic
        fun create(name: String, message: String?): AnalyticsEventBuilder =
            AnalyticsEventBuilder(name, LogLevel.Error).addParam("errorMessage" to message)

        @JvmStatic
        fun createError(name: String, message: String?): AnalyticsEventBuilder = create(name, message)
    }

    companion object {
        @JvmStatic
        fun create(errorName: String, errorDetails: String?): AnalyticsEventBuilder =
            TrackingEventBuilderFactory.create(errorName, errorDetails)

        @JvmStatic
        fun trackingEvent(name: String, message: String?): AnalyticsEventBuilder =
            TrackingEventBuilderFactory.create(name, message)
    }
}
