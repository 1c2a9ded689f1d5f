package action

/**
 * Represents a message that can trigger actions.
 * This message is used to communicate between different components.
 *
 * @property action The name or identifier of the action to be executed
 * @property messageId A unique identifier for the message
 * @property receiver Name or identifier of the target component
 * @property sender Name or identifier of the source component that sent the message
 * @property params Key-value pairs containing parameters for the action
 * @property source The source of the message
 */
data class ActionMessage(
    val action: String,
    val messageId: String,
    val receiver: String,
    val sender: String,
    val params: Map<String, String?>,
    val source: ActionMessageSource,
)
