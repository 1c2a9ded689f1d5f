package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import parcelwriter.ParcelWriter
import safeparcel.ParcelableBase

class EmptyRequest : ParcelableBase() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // No fields, but the header is still written so the parcel is not empty.
        val header = ParcelWriter.beginHeader(20293, dest)

        ParcelWriter.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmptyRequest> = EmptyRequestCreator()
    }
}
