// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): an analytics event and its builder. A builder gathers the
// event's name, level and parameters, and the steps (the first commit's `analytics/builder/*`
// suspend lambdas) that fill in the event's extras, payloads and fields when it is built; the
// container's event sink takes it.
package analytics.builder

import analytics2.LogLevel
import android.webkit.WebView
import app.payload.BridgeMessagePayload
import app.payload.ErrorPayload
import app.payload.MessageQueueControllerPayload
import app.payload.MetadataPayload
import app.payload.Payload
import app.payload.MessageBridgePayload
import app.payload.WebViewMessagePayload
import app.payload.WebViewWrapperPayload
import bridge.WebViewWrapper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import messaging.MessageQueue
import messaging.WebViewMessage

/** The payloads the builder's steps set on an event, one of each kind. */
class EventFields {
    @JvmField
    val common = Common()

    @JvmField
    var errorPayload: ErrorPayload? = null

    @JvmField
    internal var queueControllerPayload: MessageQueueControllerPayload? = null

    @JvmField
    internal var bridgePayload: MessageBridgePayload? = null

    @JvmField
    var bridgeMessagePayload: BridgeMessagePayload? = null

    @JvmField
    var webViewWrapperPayload: WebViewWrapperPayload? = null

    @JvmField
    var webViewMessagePayload: WebViewMessagePayload? = null

    fun payloads(): List<Payload> = listOfNotNull(
        errorPayload, queueControllerPayload, bridgePayload, bridgeMessagePayload,
        webViewWrapperPayload, webViewMessagePayload,
    )

    class Common {
        /** The integration's identifier. */
        @JvmField
        var value: String? = null
    }
}

class AnalyticsEvent private constructor(val name: String, @JvmField val level: LogLevel, val params: Map<String, Any?>) {

    /** What the builder's steps fill in. */
    @JvmField
    val fields = EventFields()

    /** Extra text values, by key. */
    @JvmField
    val extras: MutableMap<String, String?> = LinkedHashMap()

    /** The payloads added to the event, one per payload class. */
    @JvmField
    val actions: MutableList<Payload> = ArrayList()

    private val timestamp: String = java.time.Instant.now().toString()

    /**
     * The event as JSON: name, level, the integration, the parameters, the extras, and each payload
     * (its metadata, those added and the fields') under its key.
     */
    fun toJson(): JsonObject = kotlinx.serialization.json.buildJsonObject {
        put("name", JsonPrimitive(name))
        put("level", JsonPrimitive(level.name))
        put("integration", JsonPrimitive(fields.common.value))
        params.forEach { (key, value) -> put(key, json(value)) }
        put("extras", json(extras))
        val meta = MetadataPayload(timestamp, name, null, null, params["component"] as String?, level)
        (listOf(meta) + actions + fields.payloads()).forEach { put(it.key, json(it.toMap())) }
    }

    private fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
        else -> JsonPrimitive(value.toString())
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

        fun addPayload(payload: Payload): AnalyticsEventBuilder = step(AppendEventAction(payload, null))

        /** A text value under a key; the step takes the value as text. */
        @Suppress("UNCHECKED_CAST")
        fun addParam(pair: Pair<String, Any?>): AnalyticsEventBuilder = step(AddExtraPairAction(pair as Pair<String, String>, null))

        fun addParams(map: Map<String, String?>): AnalyticsEventBuilder = step(AddExtraMapAction(map, null))

        internal fun withMessage(message: WebViewMessage?): AnalyticsEventBuilder = step(WithDetailsAction(message, null))

        internal fun withQueue(queue: MessageQueue): AnalyticsEventBuilder = step(WithInfoAction(queue, null))

        /** The error's name and message, kept on error-level events. */
        fun withError(code: String?, message: String?): AnalyticsEventBuilder = step(WithErrorAction(code, message, null))

        private fun step(action: Any): AnalyticsEventBuilder {
            actions.add(action)
            return this
        }

        fun setWebView(webView: WebView?): AnalyticsEventBuilder {
            params["webView"] = webView?.let { Integer.toHexString(System.identityHashCode(it)) }
            return this
        }

        // The internal browser's client (app/browser/InternalBrowserClient) names these three so.
        fun withView(webView: WebView?): AnalyticsEventBuilder = setWebView(webView)

        fun withParam(pair: Pair<String, Any?>): AnalyticsEventBuilder = addParam(pair)

        fun withPayload(payload: Payload): AnalyticsEventBuilder = addPayload(payload)

        internal fun setWrapper(wrapper: WebViewWrapper?): AnalyticsEventBuilder = step(WithContextAction(wrapper, null))

        /** The event, with each step of [actions] (a suspending step on the event) applied. */
        fun build(): AnalyticsEvent {
            val event = AnalyticsEvent(eventName, level, LinkedHashMap(params))
            @Suppress("UNCHECKED_CAST")
            kotlinx.coroutines.runBlocking {
                actions.forEach { (it as suspend AnalyticsEvent.() -> Unit).invoke(event) }
            }
            return event
        }

        /** The event for an analytics manager's context (analytics2/LogEventToConsoleContinuation): built as [build]. */
        fun build(context: android.content.Context?): AnalyticsEvent = build()

        /** The event's name, as the console line tells it. */
        val label: String get() = eventName

        override fun toString(): String = "AnalyticsEvent($eventName, $level, $params)"
    }

    /** Error events: a name and the error's message. */
    object TrackingEventBuilderFactory {
        @JvmStatic
        fun create(name: String, message: String?): AnalyticsEventBuilder =
            AnalyticsEventBuilder(name, LogLevel.Error).withError(name, message)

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
