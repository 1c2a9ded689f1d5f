/*
 * Parcelable carrying one boolean flag, written in SafeParcel format, with CREATOR as the matching
 * reader on the other side.
 */
package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class BooleanExtra(
    @JvmField val enabled: Boolean,
) : AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The header opened here must be passed to finishObjectHeader after the last field.
        val header = SafeParcelWriter.beginObjectHeader(dest)

        // Field id 1 is what the reader looks up, so renumbering it breaks decoding.
        SafeParcelWriter.writeBoolean(dest, 1, enabled)

        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BooleanExtra> = BooleanExtraCreator()
    }
}
