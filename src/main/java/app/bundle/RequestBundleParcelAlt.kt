/*
 * Wraps one Bundle as a safe-parcelable value; writeToParcel frames it in an object header, and
 * the shared CREATOR is what Android uses to read one back.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

class RequestBundleParcelAlt(
    @JvmField val requestBundle:Bundle
) :AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field 1 carries the bundle; header from beginObjectHeader is passed to finishObjectHeader once written.
        val header= SafeParcelWriter.beginObjectHeader(dest)
        // The false flag only affects null bundles, which the non-null property type rules out.
        SafeParcelWriter.writeBundle(dest, 1, requestBundle, false)
        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestBundleParcelAlt> = RequestBundleParcelAltCreator()
    }
}
