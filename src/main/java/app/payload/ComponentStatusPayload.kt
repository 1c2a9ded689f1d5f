/*
 * Tagged "componentStatus"; toMap returns a new LinkedHashMap filled from params.
 */
package app.payload

class ComponentStatusPayload(
    val params: Map<String, String>
) : Payload {

    override fun getType(): String = "componentStatus"

    override fun toMap(): LinkedHashMap<String, String?> = LinkedHashMap(params)
}
