/*
 * Holds one target for RxJava. test checks equality with that target, while accept ignores the
 * error and has the target, which must be a SettingsFragment, save its shop instance.
 */
package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class SettingsErrorHandler(
    val target: Any?
) : Consumer<Throwable>, Predicate<Any> {
    override fun test(other: Any): Boolean {
        return other == target
    }

    override fun accept(error: Throwable) {
        val settingsFragment: SettingsFragment = target as SettingsFragment
        settingsFragment.saveShopInstance()
    }
}
