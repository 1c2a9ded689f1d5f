// Stand-in for the marketing SDK's (Emarsys, not served) log event of a failed call: the class and call it
// happened in and its data, kept for app.tracking.EventTracker.
package app.tracking.events

class ErrorEvent(val source: Class<*>, val name: String, val data: Map<String, Any?>?, val throwable: Throwable?) {
    override fun toString() = "ErrorEvent(${source.simpleName}.$name, $data, $throwable)"
}
