/*
 * Buffers messages for one registered component until the controller marks it ready, then hands
 * each one straight to its target. Equality rests on component name and target only.
 */
package messaging

import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import app.logging2.EventLogMapper

/**
 * Message queue for a component registered to the [MessageQueueController].
 * Messages are held until the component is ready and are then delivered to its [MessageTarget].
 */
internal class MessageQueue(val target: MessageTarget, @JvmField val componentName: String) {

    /**
     * Filled by dispatch while the queue is not ready; the controller drains and clears it once a
     * handshake marks the queue ready.
     */
    val pendingMessages = mutableListOf<WebViewMessage>()
    @JvmField var ready: Boolean = false

    /**
     * Logs a sent or queued event when the listener is non-null, then delivers or buffers
     * depending on ready.
     */
    fun dispatch(message: WebViewMessage, listener: AnalyticsLoggerDelegate?) {
        if (ready) {
            listener?.handle(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_MESSAGE_SENT).apply {
                withMessage(message)
                withQueue(this@MessageQueue)
            })
            target.deliver(message)
        } else {
            listener?.handle(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_MESSAGE_QUEUED).apply {
                withMessage(message)
                withQueue(this@MessageQueue)
            })
            pendingMessages.add(message)
        }
    }

    /**
     * Ready state and pending messages are ignored, so two queues with the same name and target
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageQueue) return false
        if (componentName != other.componentName) return false
        if (target != other.target) return false
        return true
    }

    override fun hashCode(): Int {
        var result = componentName.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageQueue(componentName=$componentName, target=$target)"
    }
}
