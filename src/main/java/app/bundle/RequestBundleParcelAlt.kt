package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import e6.b_2
import mb.a_2

class RequestBundleParcelAlt(
    @JvmField val requestBundle:Bundle
) :a_2() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field 1 carries the bundle; header from q is passed to r once written.
        val header= b_2.q(20293, dest)
        b_2.c(dest, 1, requestBundle, false)
        b_2.r(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestBundleParcelAlt> = RequestBundleParcelAltCreator()
    }
}
