/*
 * Describes an activity launch tagged "activity"; toMap adds only non-null fields, so absent ones
 * are left out rather than mapped to null, and categories are joined with commas, e.g. [a, b]
 * becomes "a,b".
 */
package app.payload

data class ActivityPayload(
    val activityName: String?,
    val packageName: String?,
    val action: String?,
    val categories: Collection<String>?,
) : Payload {
    override fun getType() = "activity"

    override fun toMap(): LinkedHashMap<String, String?> {
        val map = LinkedHashMap<String, String?>()
        if (activityName != null) {
            map["activityName"] = activityName
        }
        if (packageName != null) {
            map["packageName"] = packageName
        }
        if (action != null) {
            map["action"] = action
        }
        if (categories != null) {
            map["categories"] = categories.joinToString(",")
        }
        return map
    }
}
