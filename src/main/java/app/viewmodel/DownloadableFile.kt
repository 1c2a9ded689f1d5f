/*
 * Parses a data URL into a MIME type and bytes, and names the file with a timestamp and the type's
 * extension. The constructor does not throw on bad input: a URL without the data: prefix, or
 * base64 that fails to decode, leaves a field null, and isValid reports that. FileSaver does not
 * write the bytes; it takes an existing uri and posts a notification that opens it.
 */
package app.viewmodel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.io.Serializable

/**
 * A file the shop page hands over as a data URL ("data:<type>;base64,<content>"), e.g. a return QR
 * code image or a PDF.
 */
class DownloadableFile(url: String) : Serializable {
    @JvmField
    var mimeType: String? = null
    var data: ByteArray? = null
    val fileName: String

    init {
        if (url.startsWith("data:")) {
            // For "data:image/png;base64,iVBO..." the header is "image/png;base64"; a URL with no
            // comma makes the header the whole remainder.
            val header = url.substringAfter("data:").substringBefore(',')
            // mimeType becomes "image/png". An empty type, as in "data:;base64,...", gives an
            // empty string, not null.
            mimeType = header.substringBefore(';')
            // Without a comma, content is empty rather than the whole URL, because of the empty
            // default.
            val content = url.substringAfter(',', "")
            data = if (header.endsWith(";base64")) {
                // Invalid base64 gives null data instead of an exception.
                runCatching { Base64.decode(content, Base64.DEFAULT) }.getOrNull()
            } else {
                // Non-base64 content is percent-decoded and then encoded as UTF-8, Kotlin's
                // default charset.
                Uri.decode(content).toByteArray()
            }
        }
        // "application/pdf" gives "pdf"; a missing or unknown type falls back to "bin".
        val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "bin"
        // Two files built in the same millisecond with the same extension get the same name.
        fileName = "download_${System.currentTimeMillis()}.$extension"
    }

    /**
     * True only when parsing found both a type and decoded content; any non-data URL gives false.
     */
    val isValid: Boolean
        get() = mimeType != null && data != null

    object FileSaver {
        private const val CHANNEL_ID = "downloads"

        /** Tells the user that [file] was saved and opens it on tap. */
        @JvmStatic
        fun showDownloadNotification(context: Context, uri: Uri, file: DownloadableFile) {
            // Channels exist only from API 26. Creating a channel with an existing id does not add
            // a second one, so every call can repeat this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(NotificationManager::class.java)
                manager?.createNotificationChannel(

                    NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val open = Intent(Intent.ACTION_VIEW).setDataAndType(uri, file.mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // FLAG_IMMUTABLE is required for pending intents from API 31.
            val pending = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE)
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(file.fileName)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build()
            // The id is the name's hash, so a notification for a file with the same name replaces
            // the earlier one instead of adding another.
            NotificationManagerCompat.from(context).notify(file.fileName.hashCode(), notification)
        }
    }
}
