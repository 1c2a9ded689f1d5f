// Stand-in for the marketing SDK's (Emarsys, not served) log event of a caught exception.
package app.tracking.events

class ExceptionEvent(val throwable: Throwable) {
    override fun toString() = "ExceptionEvent($throwable)"
}
