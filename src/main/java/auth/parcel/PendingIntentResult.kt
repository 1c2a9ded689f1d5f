/*
 * Parcelable returning a single PendingIntent, stored as SafeParcel field 1 inside an object
 * header that CREATOR decodes on the receiving side.
 */
package auth.parcel

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class PendingIntentResult(
    @JvmField val pendingIntent: PendingIntent,
) : AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val header = SafeParcelWriter.beginObjectHeader(dest)

        // The flags given to this write are passed on to the nested PendingIntent, and false
        // forbids writing a null field.
        SafeParcelWriter.writeParcelable(dest, 1, pendingIntent, flags, false)

        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingIntentResult> =
            PendingIntentResultCreator()
    }
}
