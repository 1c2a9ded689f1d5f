package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version
import com.google.gson.annotations.SerializedName

/**
 * DTO-POJO Holder-Model for application parameters provided by the API.
 */

data class AppData(
        @SerializedName("AccountItems") val accountItems: AccountItems,
        @SerializedName("Version") val version: Version,
        @SerializedName("PushCategories") val pushCategories: List<String>
)
