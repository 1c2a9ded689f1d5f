// The parts of UrlHandler.kt that R8 merged in from Firebase measurement (its flag suppliers): their
// types are not served, so this file is left out of the build (README).
package app.util

import app.support.i0_2
import com.google.android.gms.internal.measurement.zzpc

object UrlHandlerMerged {
    val VARIANT_THREE =
        i0_2 { zzpc.zzav() }
    val VARIANT_FOUR =
        i0_2 { zzpc.zzc() }
}
