/*
 * Carries one response Bundle across a Parcel; writeToParcel emits a single framed field and
 * CREATOR supplies the reverse path from a Parcel.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

class ResponseBundleParcelAlt(
    @JvmField val responseBundle:Bundle,
) :AbstractSafeParcelable(){

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only field 1 is written; the header returned by beginObjectHeader must reach finishObjectHeader afterwards.
        val header= SafeParcelWriter.beginObjectHeader(dest)
        // With the flag false a null bundle would be skipped, but responseBundle is declared
        // non-null, so field 1 is always present.
        SafeParcelWriter.writeBundle(dest, 1, responseBundle, false)
        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseBundleParcelAlt> = ResponseBundleParcelAltCreator()
    }
}
