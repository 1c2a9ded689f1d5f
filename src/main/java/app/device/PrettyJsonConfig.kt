/*
 * Configures a `Json` builder so that encoding produces indented, multi-line output.
 */
package app.device

import kotlinx.serialization.json.JsonBuilder

internal val PrettyJsonConfig = { jsonBuilder: JsonBuilder ->
    jsonBuilder.prettyPrint = true
}
