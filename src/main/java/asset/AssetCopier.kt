/*
 * Copies a bundled asset into the app's private files directory, and decides whether the bundled
 * asset is newer than the private copy already there. Both methods take a nullable AssetFile,
 * using its fileName to open the asset and its filePath to name the private file, and do nothing
 * when it is null. Neither method throws: any Throwable is caught and logged as a warning.
 */
package asset

import android.content.Context
import android.content.res.AssetManager
import app.files.FileUtils
import app.inputs.PreconditionCodec
import app.telvono.base.AssetFile
import logging.KlarnaLogger as Logger
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

internal class AssetCopier(private val kind: Int) {

    fun copyAssetToFile(context: Context, assetFile: AssetFile?) {
        assetFile ?: return
        try {
            // The existing private file is deleted before the asset is opened, so if the open or
            // the copy fails, no earlier copy is left behind.
            context.deleteFile(assetFile.filePath)
            // Both streams are closed by use even when copyTo throws.
            context.assets.open(assetFile.fileName, AssetManager.ACCESS_UNKNOWN).use { input ->
                context.openFileOutput(assetFile.filePath, Context.MODE_PRIVATE).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (throwable: Throwable) {
            Logger.w(this, "Failed to copy from assets, error: ${throwable.message}")
        }
    }

    fun isAssetNewer(context: Context, assetFile: AssetFile?): Boolean {
        assetFile ?: return false
        try {
            val file = File(context.filesDir, assetFile.filePath)
            if (!file.exists()) {
                return false
            }
            val preconditionCodec = PreconditionCodec(0)
            val currFileContent = FileUtils.readFile(file)
            // If the private file's contents yield no precondition, the asset is treated as newer.
            val currPrecondition = preconditionCodec.parsePrecondition(currFileContent)
                ?: return true

            // The asset is read through the SDK's global application and not through the context
            // passed in, so a null application gives null content here.
            val assetFileContent = KlarnaMobileSDKCommon.application?.applicationContext
                ?.assets?.open(assetFile.fileName, AssetManager.ACCESS_UNKNOWN)?.use {
                    it.reader().readText()
                }
            // If the asset yields no precondition, the asset is treated as not newer.
            val assetPrecondition = preconditionCodec.parsePrecondition(assetFileContent)
                ?: return false

            val assetFileLastModified = assetPrecondition.parseLastModified()
            val currFileLastModified = currPrecondition.parseLastModified()
            // The comparison is strict and needs both timestamps: values 200 against 100 give
            // true, while equal values or either value null give false.
            return assetFileLastModified != null && currFileLastModified != null && assetFileLastModified > currFileLastModified
        } catch (throwable: Throwable) {
            Logger.w(this, "Failed to compare asset (${assetFile.fileName}) with file (${assetFile.filePath}), error: ${throwable.message}")
        }
        return false
    }

    companion object {
        /**
         * JvmField exposes this shared instance to Java as a static field.
         */
        @JvmField
        val DEFAULT = AssetCopier(0)
    }
}
