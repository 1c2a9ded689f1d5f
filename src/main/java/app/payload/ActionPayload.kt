/*
 * Action payload tagged "action"; its map holds only the name.
 */
package app.payload

data class ActionPayload(
    @get:JvmName("actionName") val name: String,
) : Payload

{
    override fun getType(): String = "action"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf("name" to name)
}
