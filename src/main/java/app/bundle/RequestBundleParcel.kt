package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

class RequestBundleParcel(
    @JvmField val requestBundle:Bundle,
) :AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The bundle is written as field 1; the value from beginObjectHeader must be handed back to finishObjectHeader.
        val header=SafeParcelWriter.beginObjectHeader(dest)
        SafeParcelWriter.writeBundle(dest, 1, requestBundle, false)
        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestBundleParcel> = RequestBundleParcelCreator()
    }
}
