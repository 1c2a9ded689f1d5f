/*
 * Configures a `Json` builder with lenient parsing off, so non-standard JSON such as unquoted
 * strings is rejected.
 */
package app.device

import kotlinx.serialization.json.JsonBuilder

internal val StrictJsonConfig = { jsonBuilder: JsonBuilder ->
    jsonBuilder.isLenient = false
}
