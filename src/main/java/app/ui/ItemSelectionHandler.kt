package app.ui

import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import com.google.android.material.navigation.NavigationBarView
import io.reactivex.rxjava3.functions.Consumer

/**
 * Handles item selections for a navigation controller and, depending on [type],
 * errors of [SettingsFragment] or responses for a response consumer.
 */
class ItemSelectionHandler(private val owner: Any, private val type: Int) : Consumer<Any>, NavigationBarView.OnItemSelectedListener {
    /**
     * owner must be a NavController here, and the result of onNavDestinationSelected is returned
     * unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return with(owner as NavController) {
            return@with NavigationUI.onNavDestinationSelected(item, this)
        }
    }

    override fun accept(t: Any) {
        // Type 0 expects a SettingsFragment and a Throwable. Any other type forwards a
        // ShopResponse to the consumer held as owner.
        when (type) {
            // from SettingsFragment
            0 -> {
                val fragment = owner as SettingsFragment
                val throwable = t as Throwable
                fragment.snackbar?.let { snackbar ->
                    val shownOrQueued = snackbar.isShownOrQueued
                    if (!shownOrQueued) {
                        fragment.snackbar?.show()
                    }
                }
                // The error is shown whether or not a snackbar exists.
                fragment.showError(throwable)
            }
            // from a response consumer
            else -> {
                @Suppress("UNCHECKED_CAST")
                val handler = owner as Consumer<ShopResponse<Boolean>>
                @Suppress("UNCHECKED_CAST")
                val response = t as ShopResponse<Boolean>
                handler.accept(response)
            }
        }
    }
}
