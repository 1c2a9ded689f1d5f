/*
 * Parcelable by hand; title and url are written and read in that order.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A titled link of the privacy texts.
 */
class Link(
    @SerializedName("title")
    val title: String,
    @SerializedName("url")
    val url: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Link> {
            // title is non-null, so a null read here throws NullPointerException.
            override fun createFromParcel(p: Parcel): Link = Link(p.readString()!!, p.readString())

            override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
        }
    }
}
