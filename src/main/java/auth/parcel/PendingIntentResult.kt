package auth.parcel

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import parcelwriter.ParcelWriter
import safeparcel.ParcelableBase

class PendingIntentResult(
    @JvmField val pendingIntent: PendingIntent,
) : ParcelableBase() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Same layout as PendingIntentRequest, with the PendingIntent as field 1.
        val header = ParcelWriter.beginHeader(20293, dest)

        // The caller's flags are passed through to the nested PendingIntent.
        ParcelWriter.writeParcelable(dest, 1, pendingIntent, flags, false)

        ParcelWriter.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingIntentResult> =
            PendingIntentResultCreator()
    }
}
