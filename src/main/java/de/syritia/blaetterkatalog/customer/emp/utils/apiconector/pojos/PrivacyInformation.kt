/*
 * Carries the privacy texts between screens as a Parcelable. writeToParcel writes eight strings
 * and two typed lists in declaration order. CREATOR reads them back in the same order: the links
 * through Link.CREATOR and the cookie choices through CookieItem.CREATOR.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem

/**
 * Texts of the cookie consent screens and the cookie choices, as sent by the privacy call.
 */
class PrivacyInformation(
    @SerializedName("title")
    val title: String?,
    @SerializedName("info")
    val info: String?,
    @SerializedName("links")
    val links: List<Link>?,
    @SerializedName("agreement")
    val agreement: String?,
    @SerializedName("denyAll")
    val denyAll: String?,
    @SerializedName("settings")
    val settings: String?,
    @SerializedName("settingsSubtitle")
    val settingsSubtitle: String?,
    @SerializedName("saveSettings")
    val saveSettings: String?,
    @SerializedName("furtherInformationTitle")
    val furtherInformationTitle: String?,
    @SerializedName("items")
    val items: List<CookieItem>?
) : Parcelable {

    /**
     * No file descriptors are carried.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(info)
        // A null list is written as -1, which createTypedArrayList reads back as null, so a
        // missing list stays null after a round trip.
        dest.writeTypedList(links)
        dest.writeString(agreement)
        dest.writeString(denyAll)
        dest.writeString(settings)
        dest.writeString(settingsSubtitle)
        dest.writeString(saveSettings)
        dest.writeString(furtherInformationTitle)
        // Each CookieItem writes itself; it must be Parcelable for CookieItem.CREATOR to read it
        // back.
        dest.writeTypedList(items)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrivacyInformation> {
            // Named arguments keep the fields readable, but the reads still run top to bottom and
            // must follow the writes' order.
            override fun createFromParcel(p: Parcel): PrivacyInformation = PrivacyInformation(
                title = p.readString(),
                info = p.readString(),
                links = p.createTypedArrayList(Link.CREATOR),
                agreement = p.readString(),
                denyAll = p.readString(),
                settings = p.readString(),
                settingsSubtitle = p.readString(),
                saveSettings = p.readString(),
                furtherInformationTitle = p.readString(),
                items = p.createTypedArrayList(CookieItem.CREATOR)
            )

            override fun newArray(size: Int): Array<PrivacyInformation?> = arrayOfNulls(size)
        }
    }
}
