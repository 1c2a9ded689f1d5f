/*
 * Holds a response Bundle for parceling with the same framing as the request parcels, and is read
 * back through the companion's CREATOR as any Parcelable.Creator is.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

class ResponseBundleParcel(
    @JvmField val responseBundle:Bundle,
) :AbstractSafeParcelable(){

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same layout as the request parcel: field 1 holds the bundle between beginObjectHeader and finishObjectHeader.
        val header=SafeParcelWriter.beginObjectHeader(dest)
        // Passing false means a null bundle would write nothing, a case the non-null type
        // excludes.
        SafeParcelWriter.writeBundle(dest, 1, responseBundle, false)
        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseBundleParcel> = ResponseBundleParcelCreator()
    }
}
