/*
 * Error payload tagged "error", mapping name and message, either of which may be null.
 */
package app.payload

data class ErrorPayload(
    @get:JvmName("errorName") val name: String?,
    val message: String?
) : Payload

{
    override fun getType(): String = "error"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf("name" to name, "message" to message)
}
