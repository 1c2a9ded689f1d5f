// The part of MultiClickListener.kt that R8 merged in from androidx.core (its commit-content listener
// over InputContentInfoCompat's and ContentInfoCompat's internal implementations and builders, under
// obfuscated names whose real members the file doesn't show): this file is left out of the build (README).
package app.ui

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

class MultiClickListenerMerged(val consumer: Any) {

    fun commitContent(inputContentInfo: u0.d_2, flags: Int, bundle: Bundle?): Boolean {
        val input = consumer as m.j_2
        val sdkInt = Build.VERSION.SDK_INT
        var extras = bundle
        // On API 25 or later with bit 1 of flags set, a.b() must succeed first. If it throws, the
        // content is refused with false.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.a.b()
            } catch (e: Exception) {
                return false
            }
            val grant = inputContentInfo.a.d() as Parcelable
            // Copies the caller's bundle instead of changing it. A null bundle becomes a new empty
            // one.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grant)
        }

        val content: u0.d_2.c_2 = inputContentInfo.a
        val clip = ClipData(content.description, ClipData.Item(content.a()))
        val builder: s0.d_2.b_2
        // API 31 and later use s0.d_2.a_2; older versions fill s0.d_2.c_2 directly. Both get the
        // same clip and the value 2.
        if (sdkInt >= 31) {
            builder = s0.d_2.a_2(clip, 2)
        } else {
            val compatBuilder = s0.d_2.c_2()
            builder = compatBuilder
            compatBuilder.a = clip
            compatBuilder.b = 2
        }

        builder.a(content.c())
        builder.setExtras(extras)

        // True only when s0.h0_2.j returns null.
        return s0.h0_2.j(
            input,
            builder.build()
        ) == null
    }
}
