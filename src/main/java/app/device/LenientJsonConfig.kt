/*
 * Configures a `Json` builder so that input keys with no matching property are skipped instead of
 * failing decoding.
 */
package app.device

import kotlinx.serialization.json.JsonBuilder

internal val LenientJsonConfig = { jsonBuilder: JsonBuilder ->
    jsonBuilder.ignoreUnknownKeys = true
}
