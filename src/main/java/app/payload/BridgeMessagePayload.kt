/*
 * Bridge message payload tagged "bridgeMessage", mapping action, receiver name and bridge version,
 * with nulls kept as values.
 */
package app.payload

data class BridgeMessagePayload(
    val action: String?,
    val receiverName: String?,
    val bridgeVersion: String?
) : Payload

{
    override fun getType(): String = "bridgeMessage"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "action" to action,
        "receiverName" to receiverName,
        "bridgeVersion" to bridgeVersion
    )
}
