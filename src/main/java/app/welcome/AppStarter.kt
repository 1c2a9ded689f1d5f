package app.welcome

import android.content.Context

/**
 * The host activity implements this. The welcome fragments cast their context to it in onAttach.
 */
interface AppStarter {
    /**
     * @param locale locale string such as fr_FR
     */
    fun startApp(locale: String)
    /**
     * @param locale locale string such as fr_FR
     */
    fun startRegistration(locale: String)

    /**
     * @return the locale to use, or null to fall back to the device default
     */
    fun resolveLocale(context: Context): String?

    /**
     * @param locale locale string such as fr_FR
     */
    fun saveLocale(context: Context, locale: String)
}
