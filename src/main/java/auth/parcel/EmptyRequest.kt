/*
 * Parcelable with no fields. writeToParcel still opens and closes an object header, so the reader
 * gets a well-formed empty SafeParcel object rather than no bytes at all.
 */
package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class EmptyRequest : AbstractSafeParcelable() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val header = SafeParcelWriter.beginObjectHeader(dest)

        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyRequest> = EmptyRequestCreator()
    }
}
