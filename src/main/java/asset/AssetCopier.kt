package asset

import android.content.Context
import android.content.res.AssetManager
import app.files.FileUtils
import app.inputs.PreconditionCodec
import app.telvono.base.AssetFile
import bo.Logger
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqs
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import gf.f_2
import ih.t_2
import ih.u0_2
import java.io.File
import app.support.i0_2
import sf.e_2
import sf.w_2
import sf.x_2
import remotemodel.c_2

internal class AssetCopier(private val kind: Int) : i0_2, e_2 {

    /**
     * Deletes any existing copy first, then writes the asset into private app storage. Any failure
     * is only logged, so the caller gets no signal that the copy did not happen.
     */
    fun copyAssetToFile(context: Context, assetFile: AssetFile?) {
        assetFile ?: return
        try {
            context.deleteFile(assetFile.filePath)
            val input = context.assets.open(assetFile.fileName, AssetManager.ACCESS_UNKNOWN)
            val output = context.openFileOutput(assetFile.filePath, Context.MODE_PRIVATE)
            input.copyTo(output)
            input.close()
            output.close()
        } catch (throwable: Throwable) {
            Logger.w(this, "Failed to copy from assets, error: ${throwable.message}")
        }
    }

    /**
     * Returns true only when both files parse and the asset's last-modified value is strictly
     * later than the stored copy's. A missing stored file gives false. A stored file without a
     * parsable precondition gives true, so it gets replaced. An unparsable asset, a null date, or
     * any thrown error gives false.
     */
    fun isAssetNewer(context: Context, assetFile: AssetFile?): Boolean {
        assetFile ?: return false
        try {
            val file = File(context.filesDir, assetFile.filePath)
            if (!file.exists()) {
                return false
            }
            val preconditionCodec = PreconditionCodec(0)
            val currFileContent = FileUtils.readFile(file)
            val currPrecondition = preconditionCodec.parsePrecondition(currFileContent)
                ?: return true

            val assetFileContent = KlarnaMobileSDKCommon.application?.applicationContext
                ?.assets?.open(assetFile.fileName, AssetManager.ACCESS_UNKNOWN)?.use {
                    it.reader().readText()
                }
            val assetPrecondition = preconditionCodec.parsePrecondition(assetFileContent)
                ?: return false

            val assetFileLastModified = assetPrecondition.parseLastModified()
            val currFileLastModified = currPrecondition.parseLastModified()
            return assetFileLastModified != null && currFileLastModified != null && assetFileLastModified > currFileLastModified
        } catch (throwable: Throwable) {
            Logger.w(this, "Failed to compare asset (${assetFile.fileName}) with file (${assetFile.filePath}), error: ${throwable.message}")
        }
        return false
    }

    /**
     * Supplies the measurement value selected by [kind].
     */
    override fun zza(): Any {
        // Only kinds 2 and 3 have their own sources. Kinds 0, 4 and any other value use
        // zzqs.zza().
        return when (kind) {
            2 -> zzpc.zzM()
            3 -> zzpc.zzp().toInt()
            else -> zzqs.zza()
        }
    }

    override fun c(container: x_2): Any {
        return c_2(container.g(w_2.a(c_2.a_2::class.java)))
    }

    companion object {
        @JvmField
        val DEFAULT = AssetCopier(0)
        @JvmField
        val SESSION_TYPE = AssetCopier(2)
        @JvmField
        val COUNT_TYPE = AssetCopier(3)
        @JvmField
        val FLAG_TYPE = AssetCopier(4)

        lateinit var sharedSessionRepository: u0_2

        /**
         * The repository is looked up on the first call and reused after that. b() runs only when
         * a() reports true. Any Exception from the lookup or from cleanup is ignored.
         */
        @JvmStatic
        fun clearExpiredSession() {
            try {
                if (!::sharedSessionRepository.isInitialized) {
                    sharedSessionRepository = f_2.d()
                        .b(t_2::class.java)
                        .b()
                }
                if (sharedSessionRepository.a()) {
                    sharedSessionRepository.b()
                }
            } catch (exception: Exception) {
            }
        }
    }
}
