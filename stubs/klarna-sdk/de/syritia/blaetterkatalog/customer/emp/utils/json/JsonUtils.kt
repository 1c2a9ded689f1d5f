// Stand-in for a part of the in-app payment SDK that the first commit does not hold (R8 put it
// under the app's package), written from its callers in config/model/Utils.kt: a configuration
// value in the form of the enum constant names it is matched against ("verbose" -> "Verbose").
package de.syritia.blaetterkatalog.customer.emp.utils.json

import java.util.Locale

object JsonUtils {
    fun normalize(value: String): String =
        value.trim().lowercase(Locale.ENGLISH).replaceFirstChar { it.titlecase(Locale.ENGLISH) }
}
