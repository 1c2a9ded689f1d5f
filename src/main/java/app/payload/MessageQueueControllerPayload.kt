/*
 * Describes message queue readiness as a Payload named messageQueueController, with every field
 * optional.
 */
package app.payload

internal data class MessageQueueControllerPayload(
    val queueReceiverName: String?,
    val queueIsReady: Boolean?,
    val missingQueueName: String?
) : Payload {

    override fun toMap() = linkedMapOf(
        "queueReceiverName" to queueReceiverName,
        "queueIsReady" to queueIsReady?.toString(),
        "missingQueueName" to missingQueueName
    )

    override fun getName() = "messageQueueController"
}
