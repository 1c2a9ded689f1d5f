package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import e6.b_2
import mb.a_2

class ResponseBundleParcelAlt(
    @JvmField val responseBundle:Bundle,
) :a_2(){

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only field 1 is written; the header returned by q must reach r afterwards.
        val header= b_2.q(20293, dest)
        b_2.c(dest, 1, responseBundle, false)
        b_2.r(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseBundleParcelAlt> = ResponseBundleParcelAltCreator()
    }
}
