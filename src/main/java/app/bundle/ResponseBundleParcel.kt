package app.bundle

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import e6.b_2
import mb.a_2

class ResponseBundleParcel(
    @JvmField val responseBundle:Bundle,
) :a_2(){

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same layout as the request parcel: field 1 holds the bundle between q and r.
        val header=b_2.q(20293,dest)
        b_2.c(dest, 1, responseBundle, false)
        b_2.r(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseBundleParcel> = ResponseBundleParcelCreator()
    }
}
