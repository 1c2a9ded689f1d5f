/*
 * Parcelable pairing a type string with a Bundle of data, written as SafeParcel fields 1 and 2
 * between an object header and its finish call.
 */
package auth.parcel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class Credential(
    @JvmField val type: String,
    @JvmField val data: Bundle,
) : AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val header = SafeParcelWriter.beginObjectHeader(dest)

        // Passing false means a null value would be skipped rather than written as a null field.
        SafeParcelWriter.writeString(dest, 1, type, false)
        SafeParcelWriter.writeBundle(dest, 2, data, false)

        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Credential> = CredentialCreator()
    }
}
