package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version
import json.JsonField

/**
 * DTO-POJO Holder-Model for application parameters provided by the API.
 */

data class AppData(
        @JsonField("AccountItems") val accountItems: AccountItems,
        @JsonField("Version") val version: Version,
        @JsonField("PushCategories") val pushCategories: List<String>
)
