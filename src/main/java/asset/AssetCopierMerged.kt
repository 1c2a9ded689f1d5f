// The parts of AssetCopier.kt that R8 merged in from other libraries (a Play measurement flag supplier over
// `zzpc`/`zzqs`, a Firebase component factory under `sf.*`, an ML Kit remote model, Firebase sessions'
// repository under `gf`/`ih`): their types are not served, so this file is left out of the build (README).
package asset

import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqs
import gf.f_2
import ih.t_2
import ih.u0_2
import app.support.i0_2
import sf.e_2
import sf.w_2
import sf.x_2
import remotemodel.c_2

internal class AssetCopierMerged(private val kind: Int) : i0_2, e_2 {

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
        val SESSION_TYPE = AssetCopierMerged(2)
        @JvmField
        val COUNT_TYPE = AssetCopierMerged(3)
        @JvmField
        val FLAG_TYPE = AssetCopierMerged(4)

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
