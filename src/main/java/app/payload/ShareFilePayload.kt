/*
 * Builds the "shareFile" payload, adding each property only when its source is non-null. Absent
 * fields are therefore missing from the map rather than present with null values.
 */
package app.payload

import app.device.ShareData as FileData

/**
 * The payload for logging share file action.
 */
internal data class ShareFilePayload(
    val fileName: String?,
    val dataUri: FileData?,
    val dataUriRawValue: String?
) : Payload {

    override fun getName() = "shareFile"

    override fun toMap(): LinkedHashMap<String, String?> {
        val properties = linkedMapOf<String, String?>()
        fileName?.let { properties["fileName"] = it }
        dataUri?.let { uri ->
            properties["mimeType"] = uri.mimeType
            properties["base64"] = uri.base64.toString()
            properties["content"] = uri.content.take(30)
        }
        // Only the first 30 characters of the raw data URI are recorded. Shorter values pass
        // through unchanged.
        dataUriRawValue?.let { dataUri ->
            properties["dataUri"] = dataUri.take(30)
        }
        return properties
    }

}
