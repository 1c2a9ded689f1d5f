package app.ui

import an.Condition
import an.Hook
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment

/**
 * Matches only an argument equal to target. On any error it saves the shop instance, so target
 * must be a SettingsFragment.
 */
class SettingsErrorHandler(
    val target: Any?
) : Hook, Condition {
    override fun test(other: Any): Boolean {
        return other == target
    }

    override fun accept(error: Throwable) {
        val settingsFragment: SettingsFragment = target as SettingsFragment
        settingsFragment.saveShopInstance()
    }
}
