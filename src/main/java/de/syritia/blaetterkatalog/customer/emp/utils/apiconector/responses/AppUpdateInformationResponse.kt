package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

/**
 * Answer of getAppUpdateInformation: the new features of this app version ("what's new").
 */
class AppUpdateInformationResponse {
    @SerializedName("features")
    var features: List<Feature>? = null
}
