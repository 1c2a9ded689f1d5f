package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import parcelwriter.ParcelWriter
import safeparcel.ParcelableBase

class BooleanExtra(
    @JvmField val enabled: Boolean,
) : ParcelableBase() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The header opened here must be passed to finishHeader after the last field.
        val header = ParcelWriter.beginHeader(20293, dest)

        ParcelWriter.writeFieldHeader(dest, 1, 4)

        // The boolean goes out as an int, 1 or 0, under field 1.
        dest.writeInt(if (enabled) 1 else 0)

        ParcelWriter.finishHeader(header, dest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BooleanExtra> = BooleanExtraCreator()
    }
}
