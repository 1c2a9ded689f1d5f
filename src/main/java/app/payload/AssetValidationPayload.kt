/*
 * Reports an asset validation tagged "assetValidation", mapping the asset's file path, the
 * lastModified of the new and cached preconditions (null when a precondition is absent) and
 * sameContents as "true" or "false".
 */
package app.payload

import app.telvono.base.AssetFile
import app.telvono.base.Precondition

data class AssetValidationPayload(
    val assetName: AssetFile,
    val newPrecondition: Precondition?,
    val cachedPrecondition: Precondition?,
    val sameContents: Boolean
) : Payload

{
    override fun getType(): String = "assetValidation"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "assetName" to assetName.filePath,
        "newPrecondition" to newPrecondition?.lastModified,
        "cachedPrecondition" to cachedPrecondition?.lastModified,
        "sameContents" to sameContents.toString()
    )
}
