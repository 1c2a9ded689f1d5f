/*
 * Holds three lazily built `Json` instances. The strict and pretty ones start from `lenientJson`'s
 * settings, so they also ignore unknown keys.
 */
package app.device

import kotlinx.serialization.json.Json

internal object JsonConfigs {
    @JvmStatic
    val lenientJson: Json by lazy { Json(Json.Default, LenientJsonConfig) }
    internal val strictJson: Json by lazy { Json(lenientJson, StrictJsonConfig) }
    internal val prettyJson: Json by lazy { Json(lenientJson, PrettyJsonConfig) }
}
