/*
 * Makes a feature Parcelable by hand so it can travel in a page's arguments bundle. writeToParcel
 * writes the six nullable strings, and CREATOR reads them back in the same order.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One new feature of an app version, shown on a "what's new" page.
 */
class Feature(
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("backgroundImage")
    val backgroundImage: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("linkText")
    val linkText: String?
) : Parcelable {

    /**
     * No file descriptors are carried.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order must match the argument order of createFromParcel; swapping two writes
        // swaps those fields after a round trip.
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(icon)
        dest.writeString(backgroundImage)
        dest.writeString(link)
        dest.writeString(linkText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Feature> {
            override fun createFromParcel(p: Parcel): Feature =
                Feature(p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString())

            override fun newArray(size: Int): Array<Feature?> = arrayOfNulls(size)
        }
    }
}
