package app.ui

import android.view.MenuItem
import app.auth.callbacks.AuthResponseHandler
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * Handles item selections for a navigation controller and, depending on [type],
 * errors of [SettingsFragment] or responses for [AuthResponseHandler].
 */
class ItemSelectionHandler(private val owner: Any, private val type: Int) : an.c_2, wd.m_2.b_2 {
    /**
     * owner must be an h2.w_2 here, and the result of l2.b_2.b is returned unchanged.
     */
    override fun a(item: MenuItem): Boolean {
        return with(owner as h2.w_2) {
            return@with l2.b_2.b(item, this)
        }
    }

    override fun accept(t: Any?) {
        // Type 0 expects a SettingsFragment and a Throwable. Any other type forwards a
        // ShopResponse to AuthResponseHandler.
        when (type) {
            // from SettingsFragment
            0 -> {
                val fragment = owner as SettingsFragment
                val throwable = t as Throwable
                fragment.snackbar?.let { snackbar ->
                    val manager = com.google.android.material.snackbar.h.b()
                    val shownOrQueued = synchronized(manager.a) { manager.c(snackbar.u) }
                    if (!shownOrQueued) {
                        fragment.snackbar?.j()
                    }
                }
                // The error is shown whether or not a snackbar exists.
                fragment.showError(throwable)
            }
            // from AuthResponseHandler
            else -> {
                val handler = owner as AuthResponseHandler
                val response = t as ShopResponse<Boolean>
                handler.accept(response)
            }
        }
    }
}
