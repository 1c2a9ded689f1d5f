/*
 * Routes messages between components that register a target under a component name. A sender's
 * queues become ready only after it posts a handshake, which also drains the messages they
 * buffered. Until then, postMessage drops the sender's other messages. Messages to an unregistered
 * name wait in a controller-level list, at most 100 per name, and are replayed through postMessage
 * when addReceiver registers that name. Messages addressed to "*" go to every registered receiver
 * except the sender, and receivers whose WebViewWrapper is destroyed are removed when a message
 * reaches them.
 */
package messaging

import analytics.builder.AnalyticsEvent
import analytics2.BridgeEvent
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import app.logging2.EventLogMapper
import bridge.WebViewWrapper
import app.image.ContainerFactory
import logging.KlarnaLogger as Logger

/**
 * This class is responsible for handling messages to and from WebViews.
 * It does so by implementing a loose observer pattern where WebViews can add
 * themselves to the [MessageQueueController] to send or receive messages.
 *
 * The [MessageQueueController] will then dispatch those messages based on the
 * receiver's component name.
 */
class MessageQueueController(
    containerFactory: ContainerFactory
) {

    /**
     * Read through ReferenceDelegate; when it yields null, analytics reporting and the listener
     * passed to dispatch are both skipped.
     */
    private val dependencyContainer: ActivityHolder? by ReferenceDelegate(
        containerFactory
    )

    internal val receivers = mutableListOf<MessageQueue>()
    /**
     * Messages for component names with no registered queue, kept with the target that posted them
     * so addReceiver can replay them.
     */
    private val pendingMessages = mutableListOf<Pair<WebViewMessage, MessageTarget>>()

    /**
     * Matches by target name rather than target equality, so a different target object with the
     * same name also matches.
     */
    private fun getReceivers(target: MessageTarget, componentName: String): List<MessageQueue> {
        return receivers.filter { receiver ->
            receiver.componentName == componentName && receiver.target.name() == target.name()
        }
    }

    /**
     * A duplicate name is only warned about and reported; the new queue is still added alongside
     * the existing one.
     */
    fun addReceiver(target: MessageTarget, componentName: String) {
        try {
            if (receivers.any { it.componentName == componentName }) {
                Logger.warn(
                    this,
                    "A component with the name $componentName has already been registered."
                )
                val duplicateQueue = receivers.first { it.componentName == componentName }
                reportEvent(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_ADDED_DUPLICATE_RECEIVER).apply {
                    withQueue(duplicateQueue)
                })
            }
            val newReceiver = MessageQueue(target, componentName)
            receivers.add(newReceiver)
            reportEvent(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_ADDED_RECEIVER).apply {
                withQueue(newReceiver)
            })

            // Replay goes through postMessage, so the original sender's readiness check applies
            // again before the message reaches the new queue.
            val addedQueuedMessages = pendingMessages.filter { pendingMessage ->
                val (message) = pendingMessage
                message.receiver == componentName
            }

            addedQueuedMessages.forEach { (message, target) ->
                postMessage(message, target)
            }
            // Removed after replaying because forEach iterates a filtered copy; removal matches by
            // pair equality.
            pendingMessages.removeAll(addedQueuedMessages)
        } catch (e: Throwable) {
            val errorMessage =
                "Failed to add receiver (target: ${target.name()}, componentName: $componentName) to the message queue controller. Error: ${e::class.java}"
            // Any Throwable raised while registering is logged and reported rather than
            // propagated.
            Logger.error(this, errorMessage)
            reportEvent(
                AnalyticsEvent.TrackingEventBuilderFactory.create(
                    "failedToAddReceiverToMessageQueueController",
                    errorMessage
                )
            )
        }
    }

    /**
     * Only the sending component's queues that are not yet ready are enabled, so a repeated
     * handshake does not re-send or re-log.
     */
    private fun flushQueue(message: WebViewMessage, target: MessageTarget) {
        val queues = mutableListOf<MessageQueue>().apply {
            addAll(getReceivers(target, message.sender).filter { queue -> !queue.ready })
        }

        queues.forEach { queue ->
            val sessionContext = dependencyContainer?.sessionContext
            // Set before draining so dispatch delivers instead of appending to the very list being
            // iterated.
            queue.ready = true
            try {
                queue.pendingMessages.forEach { pendingMessage ->
                    queue.dispatch(pendingMessage, sessionContext)
                }
                queue.pendingMessages.clear()
            } catch (e: IllegalStateException) {
                Logger.error(queue, "Failed to dequeue messages for component ${queue.componentName}")
            }
            reportEvent(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_ENABLED_RECEIVER).apply {
                withQueue(queue)
                withMessage(message)
            })
        }
    }

    /**
     * Drops every queue whose target equals the given one, regardless of component name.
     */
    fun wipeReceivers(message: WebViewMessage, target: MessageTarget) {
        receivers.removeAll { it.target == target }
        reportEvent(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_WIPED_ALL_RECEIVERS).apply {
            withMessage(message)
        })
    }

    private fun forwardToQueue(message: WebViewMessage, target: MessageTarget) {
        reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_FORWARD_TO_QUEUE).apply {
            withMessage(message)
        })
        val receiver = message.receiver
        // A copy, so wipeReceivers changing receivers inside the loop below does not disturb
        // iteration.
        val queues = mutableListOf<MessageQueue>(
            *receivers.filter { it.componentName == receiver }.toTypedArray()
        )
        if (queues.isEmpty()) {
            val messageQueue = receiver
            val action = message.action
            if (action == "handshake") {
                // Handshake messages to components that are not registered are discarded
            } else {
                val messages = pendingMessages.filter {
                    val (message1) = it
                    message1.receiver == messageQueue
                }
                // Caps buffered messages per receiver name: with 99 already waiting, the message
                // is stored as the 100th; with 100 waiting, it is dropped and only a warning is
                // logged.
                if (messages.size < 100) {
                    val newMessage = message
                    reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_ADDED_TO_PENDING).apply {
                        withMessage(newMessage)
                    })
                    pendingMessages.add(Pair(message, target))
                } else Logger.warn(
                    this, "More than 100 messages from $target to $messageQueue has been queued." +
                            " No more messages will be queued." +
                            " Make sure $messageQueue has registered itself with addReceiver() before sending" +
                            " more messages to it."
                )
            }
        } else for (receiver2 in queues) {
            val receiverTarget = receiver2.target
            // A destroyed wrapper gets all its queues removed instead of receiving the message.
            if (receiverTarget is WebViewWrapper && receiverTarget.destroyed) {
                wipeReceivers(message, receiverTarget)
            } else {
                reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_FORWARDED_TO_QUEUE).apply {
                    withQueue(receiver2)
                    withMessage(message)
                })
                receiver2.dispatch(message, dependencyContainer?.sessionContext)
            }
        }
    }

    private fun forwardToAll(message: WebViewMessage) {
        val randomMessageId = message.messageId
        reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_FORWARD_TO_ALL).apply {
            withMessage(message)
        })
        val sender = message.sender
        // Iterates a snapshot because wipeReceivers may remove entries mid-loop.
        for (receiver in receivers.toList()) {
            val messageQueue = receiver.componentName
            val receiverTarget = receiver.target
            // Each receiver gets its own copy addressed to its component name, keeping the
            // original messageId, params and wrapper.
            val newMessage = WebViewMessage(
                message.action,
                message.sender,
                messageQueue,
                randomMessageId,
                message.params,
                message.wrapper
            )
            // The sending component is skipped so broadcasts do not echo back.
            if (sender == messageQueue) continue
            if (receiverTarget is WebViewWrapper && receiverTarget.destroyed) {
                reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_TARGET_INVALIDATED).apply {
                    withMessage(message)
                })
                wipeReceivers(newMessage, receiverTarget)
            } else {
                reportEvent(EventLogMapper.toLogEntry(BridgeEvent.WEB_VIEW_MESSAGE_FORWARDED_TO_QUEUE).apply {
                    withQueue(receiver)
                    withMessage(newMessage)
                })
                receiver.dispatch(newMessage, dependencyContainer?.sessionContext)
            }
        }
    }

    /**
     * Does nothing when the container or its session context is null.
     */
    private fun reportEvent(logEntry: AnalyticsEvent.AnalyticsEventBuilder) {
        dependencyContainer?.sessionContext?.track(logEntry)
    }

    fun postMessage(message: WebViewMessage, from: MessageTarget) {
        try {
            val receiverName = message.receiver
            val componentName = message.sender
            val action = message.action

            Logger.info(
                this, "Sending message $action from $componentName to $receiverName"
            )
            reportEvent(EventLogMapper.toLogEntry(BridgeEvent.MESSAGE_QUEUE_CONTROLLER_POST_MESSAGE).apply {
                withMessage(message)
            })

            dependencyContainer?.onMessagePosted()

            // A handshake first enables the sender's own queues, so the readiness check below
            // passes and the handshake is then forwarded like any other message.
            if (action == "handshake") flushQueue(message, from)
            // This action removes all queues of the posting target, and the message is not
            // forwarded.
            if (action == "TelvoNoWillStart") {
                wipeReceivers(message, from)
            } else {
                val queue = getReceivers(from, componentName)
                // With duplicate registrations, only the first matching queue's ready flag is
                // consulted.
                val isReceiverReady = queue.isNotEmpty() && queue.first().ready

                // Messages from a sender without a ready queue are reported and dropped, not
                // buffered.
                if (!isReceiverReady) {
                    val errorMessage = "Component $componentName is not ready."
                    reportEvent(
                        AnalyticsEvent.TrackingEventBuilderFactory.create(
                            "webViewMessageSenderNotReady",
                            errorMessage
                        ).apply {
                            withMessage(message)
                        }
                    )
                    return
                }

                if (receiverName == "*") forwardToAll(message) else forwardToQueue(
                    message, from
                )
            }
        } catch (e: Throwable) {
            // Every Throwable is caught and logged at info level, so callers never see exceptions
            // from posting.
            Logger.info(
                this, "Failed to post a message:\n" +
                        "$message\n" +
                        "from target (${from.name()}). Error: ${e::class.java}"
            )
        }
    }
}
