/*
 * Handles "shareFile" messages from a web view. It parses a data URI, writes the decoded content
 * to a file in a cache subdirectory, exposes that file as a FileProvider content URI and opens the
 * system share chooser. handleMessage parses the URI and launches work on IO. createShareIntent
 * writes the file through createSharedFile, and the chooser is started on the main thread. Each
 * branch replies through sendShareResponse with a success flag for the original sender, while
 * failures go to the logger and analytics through logShareError. The init block removes files left
 * over in the share directory.
 */
package app.delegates

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import analytics.builder.AnalyticsEvent
import app.logging2.toLogEntry
import analytics2.BridgeEvent
import analytics2.AnalyticsLoggerDelegate
import app.device.ReferenceDelegate
import app.device.ShareData
import logging.KlarnaLogger as Logger
import app.payload.ShareFilePayload
import app.util.RedirectIntentValidator
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.MessageHandler
import router.NativeMessageRouter
import messaging.WebViewMessage
import java.io.File
import java.util.UUID
import kotlin.coroutines.CoroutineContext

class ShareDelegate(analyticsLoggerProvider: AnalyticsLoggerDelegate?) : MessageHandler, CoroutineScope {
    private val analyticsLoggerProvider = ReferenceDelegate(analyticsLoggerProvider)

    init {
        KlarnaMobileSDKCommon.application?.let { application ->
            // Delete any stale shared files on init.
            val sharedFilesDir = File("${application.cacheDir}/$SHARED_FILES_DIR_NAME")
            // walkBottomUp visits a directory's contents before the directory itself, so each
            // directory is already empty when it is deleted. A file that is already gone counts as
            // removed, and a failed delete does not throw.
            sharedFilesDir.walkBottomUp().fold(initial = true) { fullRemove, file ->
                val removed = file.delete() || !file.exists()
                fullRemove && removed
            }
        }
    }

    /**
     * Read through the wrapper on each access and may be null, so every analytics call is guarded
     * with ?.
     */
    val analyticsLoggerDelegate: AnalyticsLoggerDelegate? by this.analyticsLoggerProvider

    /**
     * Creates the share directory if needed and builds a path inside it. The name is the sanitized
     * fileName, or "file_<uuid>" when that is null. If the name has no extension, one is added
     * from the MIME type. For example, "my report" with "application/pdf" becomes "my_report.pdf",
     * while "invoice.pdf" is kept as is. Only the path is built here: the caller writes the bytes.
     */
    internal fun createSharedFile(
        application: Application,
        fileName: String?,
        shareData: ShareData
    ): File {
        val sharedFilesDir = File("${application.cacheDir}/$SHARED_FILES_DIR_NAME")
        sharedFilesDir.mkdirs()

        // Ensure we have a valid filename or is a random one.
        val sanitizedFile = sanitizeFileName(fileName).let { if (it.isNullOrBlank()) "file_${UUID.randomUUID()}" else it }

        // Check if the filename has extension. If it has leave it as is.
        val extension = sanitizedFile.takeIf { !it.isNullOrBlank() }?.let { name ->
            val extensionIndex = name.lastIndexOf(".")
            // A name without a dot, such as the random UUID name, has no extension and goes
            // through the MIME lookup below.
            val nameExtension = if (extensionIndex == -1) "" else name.substring(extensionIndex + 1)
            nameExtension.takeIf { it.isNotEmpty() && it != name }
        }

        // Filename has no extension. Try to get one based on the mime type.
        val finalFile = if (extension == null) {
            val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(shareData.mimeType)
            if (extensionFromMimeType.isNullOrBlank()) sanitizedFile else "$sanitizedFile.$extensionFromMimeType"

        } else sanitizedFile

        // The sanitized name can't contain separators or "..", so the file always stays inside the
        // share directory.
        return File(sharedFilesDir.path, finalFile)
    }

    /**
     * Returns null for null input, an empty trimmed name, any '/' or '\', any "..", a leading or
     * trailing dot, or any character outside ASCII letters, digits, '.', '_' and '-' once
     * whitespace runs have become '_'. For example, "  my file.pdf " becomes "my_file.pdf", while
     * "../x", ".env" and "résumé.pdf" all give null.
     */
    private fun sanitizeFileName(fileName: String?): String? = fileName?.trim()?.takeIf { str ->
        val properName = str.isNotEmpty() && !str.contains('/') && !str.contains('\\')
        val nonNavigational = str !in setOf(".", "..") && !str.contains("..")
        properName && nonNavigational
    }?.let { fileName ->
        fileName.replace("\\s+".toRegex(), "_")
            .takeIf { it.first() != '.' && it.last() != '.' }
            ?.takeIf { it.matches("^[A-Za-z0-9._-]+$".toRegex()) }
    }

    override fun canHandle(message: WebViewMessage) = message.action == "shareFile"

    override fun handleMessage(message: WebViewMessage, router: NativeMessageRouter) {
        when (message.action) {
            "shareFile" -> {
                // An invalid name becomes null here. The analytics payloads and responses then
                // carry null, and createSharedFile falls back to a random name.
                val fileName = sanitizeFileName(message.params["fileName"])
                val dataUri = message.params["dataUri"]
                // The URI is split on every comma and must give exactly two parts, so a payload
                // that itself contains a comma is rejected. For example, "data:text/plain,hello"
                // gives MIME "text/plain", data "hello" and base64 false.
                val shareData = dataUri
                    ?.split(",")
                    ?.takeIf { it.size == 2 && it[0].startsWith("data:") }
                    ?.let { old ->
                        val metaData = old[0].removePrefix("data:")
                        val data = old[1]
                        val isBase64 = metaData.endsWith(";base64")
                        val mimeType = (if (isBase64) metaData.split(";")[0] else metaData)
                            .ifBlank { "*/*" }
                        ShareData(
                            mimeType = mimeType,
                            data = data,
                            base64 = isBase64
                        )
                    }

                // Logged for every request, before validation, including ones whose URI fails to
                // parse.
                analyticsLoggerDelegate?.handle(
                    BridgeEvent.SHARE_FILE.toLogEntry()
                        .apply { setPayload(ShareFilePayload(fileName, shareData, dataUri)) }
                )
                // A parse failure replies at once, without launching any background work.
                if (shareData == null) {
                    logShareError("Failed to parse the Data URI.", fileName, null, dataUri)
                    sendShareResponse(message, router, fileName, null, dataUri, success = false)
                    return
                }
                launch {
                    val shareIntent = createShareIntent(fileName, shareData, dataUri)
                    // createShareIntent has already logged why it returned null, so only the reply
                    // is sent here.
                    if (shareIntent == null) {
                        sendShareResponse(message, router, fileName, shareData, dataUri, success = false)
                        return@launch
                    }
                    val application = KlarnaMobileSDKCommon.application
                    if (application == null) {
                        sendShareResponse(message, router, fileName, shareData, dataUri, success = false)
                        logShareError(
                            "Missing application while trying to share a file.",
                            fileName,
                            shareData,
                            dataUri
                        )
                        return@launch
                    }
                    // The activity is resolved and started on the main thread, and the reply is
                    // sent from there too.
                    withContext(Dispatchers.Main) {
                        val packageManager = application.packageManager
                        // This is null when no installed app accepts ACTION_SEND for this MIME
                        // type, which leads to the failure reply below.
                        val resolvedActivity = shareIntent.resolveActivity(packageManager)
                        if (resolvedActivity != null) {
                            // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started
                            // from the application context, not from an activity.
                            val intent = Intent.createChooser(shareIntent, null).apply {
                                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            // Captured as a local so the calls inside the with block below use
                            // ShareDelegate's analytics delegate.
                            val analyticsLoggerDelegate = this@ShareDelegate.analyticsLoggerDelegate
                            // This is true when startActivity returns without throwing, meaning
                            // the chooser opened. It does not mean the user finished sharing.
                            val result = with(RedirectIntentValidator) {
                                try {
                                    application.startActivity(intent)
                                    true
                                } catch (error: ActivityNotFoundException) {
                                    val errorMessage = "ActivityNotFoundException was thrown when trying to open external activity. error: ${error.message}"
                                    Logger.error(this@with, "$errorMessage\nintent: $intent")
                                    analyticsLoggerDelegate?.handle(
                                        AnalyticsEvent.create("externalActivityNotFound", errorMessage)
                                    )
                                    false
                                } catch (exception: Throwable) {
                                    // Any other failure is only logged and sends no analytics
                                    // event.
                                    Logger.error(this@with, "Failed to start an activity in safe mode. error: ${exception.message}\nintent: $intent")
                                    false
                                }
                            }
                            sendShareResponse(
                                message,
                                router,
                                fileName,
                                shareData,
                                dataUri,
                                success = result
                            )
                        } else {
                            sendShareResponse(
                                message,
                                router,
                                fileName,
                                shareData,
                                dataUri,
                                success = false
                            )
                            logShareError(
                                "Couldn't find any activities on the device to handle the file we were trying to share.",
                                fileName,
                                shareData,
                                dataUri
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null after logging when the data is empty, the application is missing, or writing
     * the file throws for any reason. Otherwise it returns an ACTION_SEND intent that points at
     * the written file's content URI. File work runs on the IO dispatcher.
     */
    suspend fun createShareIntent(
        fileName: String?,
        shareData: ShareData,
        rawData: String?
    ): Intent? {
        val fileUri = when {
            shareData.data.isEmpty() -> {
                logShareError(
                    "Didn't create the file URI. The data content is empty.",
                    fileName,
                    shareData,
                    rawData
                )
                null
            }

            else -> withContext(Dispatchers.IO) {
                val application = KlarnaMobileSDKCommon.application
                if (application == null) {
                    logShareError(
                        "Missing application while trying to share a file.",
                        fileName,
                        shareData,
                        rawData
                    )
                    null
                } else {
                    // Write the shared content into the cache directory and expose it through a content URI.
                    try {
                        val file = createSharedFile(application, fileName, shareData)
                        // Invalid base64 makes decode throw IllegalArgumentException, which the
                        // catch below turns into a logged null.
                        val bytes = if (shareData.base64) {
                            Base64.decode(shareData.data, Base64.DEFAULT)
                        } else {
                            // Non-base64 data is written as its UTF-8 bytes exactly as received,
                            // and percent-escapes are not decoded.
                            shareData.data.toByteArray()
                        }
                        // This overwrites any earlier file with the same name in the share
                        // directory.
                        file.writeBytes(bytes)
                        // getUriForFile throws unless the manifest declares a provider with the
                        // authority "<packageName>.fileprovider" whose paths cover the share
                        // directory. That failure is caught below.
                        FileProvider.getUriForFile(application, "${application.packageName}.fileprovider", file)
                    } catch (error: Exception) {
                        logShareError(
                            "Failed to create the shared file. error: ${error.message}",
                            fileName,
                            shareData,
                            rawData
                        )
                        null
                    }
                }
            }
        }
        return fileUri?.let {
            Intent().apply {
                action = Intent.ACTION_SEND
                type = shareData.mimeType
                putExtra(Intent.EXTRA_STREAM, it)
                // The read grant lets the receiving app open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Setting clipData lets the read grant carry over to the receiver when the intent
                // is wrapped in the chooser.
                clipData = ClipData.newRawUri(fileName, it)
            }
        }
    }

    /**
     * Sends each share failure to both the logger and analytics, with the same payload that the
     * request and success events use.
     */
    fun logShareError(message: String, fileName: String?, shareData: ShareData?, rawData: String?) {
        Logger.error(this@ShareDelegate, message)
        analyticsLoggerDelegate?.handle(
            AnalyticsEvent.create("shareFileError", message).apply {
                setPayload(
                    ShareFilePayload(
                        fileName, shareData, rawData
                    )
                )
            }
        )
    }


    /**
     * This getter runs on each access, so every launch gets a new SupervisorJob with no shared
     * parent, and the coroutines are never cancelled as a group.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + SupervisorJob()

    /**
     * The reply is addressed to the original sender and messageId so the web side can match it to
     * its request. success is sent as the string "true" or "false". Only successes are reported to
     * analytics here: failures are logged by the callers or by createShareIntent.
     */
    fun sendShareResponse(
        message: WebViewMessage,
        router: NativeMessageRouter,
        fileName: String?,
        shareData: ShareData?,
        rawData: String?,
        success: Boolean
    ) {
        router.sendToController(
            WebViewMessage(
                "shareFileResponse",
                "Native",
                message.sender,
                message.messageId,
                mapOf(
                    "success" to success.toString()
                ),
                null
            )
        )
        if (success) {
            analyticsLoggerDelegate?.handle(
                BridgeEvent.SHARE_FILE_SUCCESS.toLogEntry()
                    .apply {
                        setPayload(
                            ShareFilePayload(
                                fileName, shareData, rawData
                            )
                        )
                    }
            )
        }
    }

    companion object {
        /**
         * The init cleanup and createSharedFile both use this subdirectory of the cache directory.
         */
        const val SHARED_FILES_DIR_NAME = "klarna_mobile_sdk_shared_files"
    }
}
