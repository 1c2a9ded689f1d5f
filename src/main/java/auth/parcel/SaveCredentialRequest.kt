/*
 * Parcelable that nests a Credential as SafeParcel field 1, so writing it runs the Credential's
 * own writeToParcel inside this object's header.
 */
package auth.parcel

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class SaveCredentialRequest(
    @JvmField val credential: Credential,
) : AbstractSafeParcelable() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val header = SafeParcelWriter.beginObjectHeader(dest)

        // The flags pass through to the nested Credential's write.
        SafeParcelWriter.writeParcelable(dest, 1, credential, flags, false)

        SafeParcelWriter.finishObjectHeader(dest, header)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveCredentialRequest> =
            SaveCredentialRequestCreator()
    }

}
