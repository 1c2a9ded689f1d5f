/*
 * Writes a downloadable file's bytes to shared storage and emits the resulting uri through a
 * Single. From Android 10 (Q) on it inserts a MediaStore Downloads entry with the file's name and
 * MIME type and writes into the stream opened for it. Earlier releases write to the app's external
 * Downloads directory and emit a file uri. Missing data or a failed insert throw IOException out
 * of subscribe.
 */
package viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.viewmodel.DownloadableFile
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import java.io.File
import java.io.IOException

/**
 * Saves a [DownloadableFile] to the device's downloads and emits the saved file's uri.
 */
class FileSaveTask(
    private val file: DownloadableFile,
    private val resolver: ContentResolver,
    private val context: Context,
) : SingleOnSubscribe<Uri> {
    override fun subscribe(emitter: SingleEmitter<Uri>) {
        val bytes = file.data ?: throw IOException("No data to save")
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, file.fileName)
                put(MediaStore.Downloads.MIME_TYPE, file.mimeType)
            }
            val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("Could not create ${file.fileName}")
            resolver.openOutputStream(target)?.use { it.write(bytes) }
            target
        } else {
            // On these releases the file goes to app-specific storage without a MediaStore entry,
            // and writeBytes replaces any existing file of the same name.
            val target = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file.fileName)
            target.writeBytes(bytes)
            Uri.fromFile(target)
        }
        emitter.onSuccess(uri)
    }
}
