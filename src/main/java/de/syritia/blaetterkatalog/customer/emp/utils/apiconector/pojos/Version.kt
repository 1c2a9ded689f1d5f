package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import com.google.gson.annotations.SerializedName

/**
 * App versions the server reports: the lowest one still allowed and the newest one released.
 */
class Version {
    @SerializedName("minimumVersion")
    var minimumVersion: String? = null

    @SerializedName("currentVersion")
    var currentVersion: String? = null
}
