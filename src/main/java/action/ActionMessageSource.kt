package action

import bridge.ViewParams

import kotlinx.serialization.Serializable

/**
 * Represents the source of an action message.
 * This is used to provide additional context about the message origin.
 */
@Serializable
data class ActionMessageSource(
    val role: ViewParams?
)
