/*
 * Turns a share payload into a file and a content URI for it. `invoke` has the delegate create the
 * target file, fills it with decoded or raw bytes, and hands it to `FileProvider`. Every failure,
 * from a missing application to any thrown error, is reported through the delegate's
 * `logShareError` with the same file name, data and source tag, and yields null instead of a URI.
 */
package app.delegates

import android.net.Uri
import android.util.Base64
import androidx.core.content.FileProvider
import app.device.ShareData
import app.files.AppUtils
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon

/**
 * A helper function to create the URI of the [File] that should be shared.
 */
internal class FileUriFunction(
    private val delegate: ShareDelegate,
    private val fileName: String,
    private val shareData: ShareData,
    private val sourceTag: String
) {

    suspend operator fun invoke(): Uri? {
        val application = KlarnaMobileSDKCommon.application
        if (application != null) {
            val uri = try {
                val file = delegate.createSharedFile(application, fileName, shareData)
                // With `base64` set, the payload is decoded with `NO_WRAP`, and malformed input
                // makes `Base64.decode` throw into the catch below. Otherwise the string's own
                // bytes are written, UTF-8 by Kotlin's default.
                val bytes = if (shareData.base64) {
                    Base64.decode(shareData.data, Base64.NO_WRAP)
                } else {
                    shareData.data.toByteArray()
                }
                // Holding `AppUtils.lock` keeps this write from interleaving with other code
                // synchronizing on the same lock.
                synchronized(AppUtils.lock) {
                    file.writeBytes(bytes)
                }

                val uri = if (file.exists()) {
                    if (file.canRead()) {
                        val packageName = application.applicationContext.packageName
                        // The authority must match a `FileProvider` declared for this package.
                        // `getUriForFile` throws if the file lies outside its configured paths,
                        // which ends in the catch and a null result.
                        FileProvider.getUriForFile(application, "${packageName}.klarna.fileprovider.share", file)
                    } else {
                        val errorMessage = "Failed to read the file URI. The file is not readable in the path."
                        delegate.logShareError(errorMessage, fileName, shareData, sourceTag)
                        null
                    }
                } else {
                    val errorMessage = "Failed to get the file URI. The file doesn't exist in the path."
                    delegate.logShareError(errorMessage, fileName, shareData, sourceTag)
                    null
                }
                uri
            } catch (fileError: Throwable) {
                val errorMessage = "Failed to get the file URI. Error: ${fileError.message}"
                delegate.logShareError(errorMessage, fileName, shareData, sourceTag)
                null
            }
            return uri
        }
        val errorMessage = "Missing application to get the file URI to share."
        delegate.logShareError(errorMessage, fileName, shareData, sourceTag)
        return null
    }
}
