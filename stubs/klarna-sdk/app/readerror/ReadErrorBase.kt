// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (app/readerror/*, app/telvono/base/BaseAssetManager; called members only): reads one asset's text,
// first from the copy the asset managers keep in the app's files, else from the copy bundled in the app's
// assets; a failed read is tracked under the asset's fileKey() or assetKey() and gives null.
package app.readerror

import analytics.builder.AnalyticsEvent
import analytics2.AnalyticsLoggerDelegate
import android.content.Context
import app.inputs.Converter
import app.klarna.sources.SourceFileLock
import app.telvono.base.AssetFile
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import java.io.File

abstract class ReadErrorBase<T>(
    @JvmField val converter: Converter<T>,
    @JvmField val assetFile: AssetFile,
) {
    abstract fun fileKey(): String

    abstract fun assetKey(): String

    /** The copy in the app's files. */
    fun readSource(sessionContext: AnalyticsLoggerDelegate?): String? = read(sessionContext, fileKey()) {
        synchronized(SourceFileLock) { File(it.filesDir, assetFile.filePath).readText(Charsets.UTF_8) }
    }

    /** The copy bundled in the app's assets. */
    fun readFallbackSource(sessionContext: AnalyticsLoggerDelegate?): String? = read(sessionContext, assetKey()) {
        it.assets.open(assetFile.fileName).use { input -> input.reader(Charsets.UTF_8).readText() }
    }

    private fun read(sessionContext: AnalyticsLoggerDelegate?, key: String, block: (Context) -> String): String? {
        val context = KlarnaMobileSDKCommon.application?.applicationContext ?: return null
        return try {
            block(context)
        } catch (t: Throwable) {
            sessionContext?.handle(AnalyticsEvent.create(key, "Failed to read ${assetFile.fileName}, error: ${t.message}"))
            null
        }
    }
}
