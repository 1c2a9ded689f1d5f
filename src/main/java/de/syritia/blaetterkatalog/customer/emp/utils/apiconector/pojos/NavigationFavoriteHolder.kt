package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * The category ids (cgid) a logged-in user marked as favourites.
 */
class NavigationFavoriteHolder {
    @SerializedName("cgids")
    var cgids: MutableList<String> = ArrayList()
}
