package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import parcelwriter.ParcelWriter
import safeparcel.ParcelableBase

class SaveCredentialRequest(
    @JvmField val credential: Credential,
) : ParcelableBase() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The header is closed only after the nested credential is written.
        val header = ParcelWriter.beginHeader(20293, dest)

        // The credential is nested as field 1, and the caller's flags are passed through to it.
        ParcelWriter.writeParcelable(dest, 1, credential, flags, false)

        ParcelWriter.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveCredentialRequest> =
            SaveCredentialRequestCreator()
    }

}
