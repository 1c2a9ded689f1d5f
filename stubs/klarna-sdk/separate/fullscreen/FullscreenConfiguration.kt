// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (separate/fullscreen/*): how a separate fullscreen is shown, as the page asks for it.
// The mode is "full", "top" or "bottom"; the height (pixels) applies to "top" and "bottom".
package separate.fullscreen

internal data class FullscreenConfiguration(
    val mode: String,
    val height: Float?,
    val blockTouches: Boolean?,
    val backgroundClickable: Boolean?,
) {
    companion object {
        /** From a show message's parameters; a missing mode is "full". */
        fun from(params: Map<String, String?>) = FullscreenConfiguration(
            mode = params["mode"] ?: "full",
            height = params["height"]?.toFloatOrNull(),
            blockTouches = params["blockTouches"]?.toBooleanStrictOrNull(),
            backgroundClickable = params["backgroundClickable"]?.toBooleanStrictOrNull(),
        )
    }
}
