/*
 * Maps the stored dark-mode flag to "Theme=dark" or "Theme=light".
 */
package app.prefs

fun themeLabelCoroutine(): String {
    val isDark = DataStorePreferences.isDarkModeEnabled()
    return if (isDark) "Theme=dark" else "Theme=light"
}
