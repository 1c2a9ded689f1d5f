package messaging

/**
 * Matches the message queue of a particular target and component name.
 */
internal class ReceiverPredicate(private val target: MessageTarget, private val componentName: String) :
    (MessageQueue) -> Boolean {

    /**
     * Compares targets with ==, unlike getReceivers, which compares name().
     */
    override fun invoke(context: MessageQueue): Boolean =
        context.target == target && context.componentName == componentName
}
