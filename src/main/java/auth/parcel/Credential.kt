package auth.parcel

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import parcelwriter.ParcelWriter
import safeparcel.ParcelableBase

class Credential(
    @JvmField val type: String,
    @JvmField val data: Bundle,
) : ParcelableBase() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Field ids 1 and 2 fix the layout, so they must stay matched with CredentialCreator.
        val header = ParcelWriter.beginHeader(20293, dest)

        ParcelWriter.writeString(dest, 1, type, false)
        ParcelWriter.writeBundle(dest, 2, data, false)

        ParcelWriter.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Credential> = CredentialCreator()
    }
}
