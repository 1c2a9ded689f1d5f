/*
 * A cookie entry with title, details and key, where only the selected flag can change after
 * construction; Gson reads key from cookie_key. It implements Parcelable so it can travel through
 * Android parcels. writeToParcel and CREATOR.createFromParcel must read and write the fields in
 * the same order.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Parcelable Model for a cookie item
 */
class CookieItem (
    val title: String,
    val selectable: Boolean,
    var selected: Boolean,
    val details: String?,
    @SerializedName("cookie_key")
    val key: String?,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeString(title)
        // Booleans go into the parcel as 1 or 0. They are read back as true for any nonzero int.
        dest.writeInt(if (selectable) { 1 } else { 0 })
        dest.writeInt(if (selected) { 1 } else { 0 })
        dest.writeString(details)
        dest.writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<CookieItem> {
            override fun createFromParcel(p: Parcel): CookieItem {
                return CookieItem(
                        title = p.readString()!!,
                        selectable = p.readInt() != 0,
                        selected = p.readInt() != 0,
                        details = p.readString(),
                        key = p.readString()
                )
            }

            override fun newArray(size: Int): Array<CookieItem?> {
                return arrayOfNulls(size)
            }

        }
    }
}
