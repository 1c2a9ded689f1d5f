/*
 * Acts as both an Rx consumer for shop responses and a window-insets listener; the behaviour
 * depends on owner's runtime type and on index. With index 0, a successful response refills the
 * settings list adapter and a failed one shows the fragment's snackbar. Any other index treats the
 * response as a login result: success notifies the callback, and failure shows an error on the
 * username field. The insets listener needs owner to be a ViewGroup.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer
import unnamed.ErrorCatalog

class CallbackAdapter (private val owner: Any, private val index: Int) : Consumer<Any>,
    OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        with(owner as ViewGroup) {
            val sysBars = insets.getInsets(519)
            // The new padding is owner's own padding plus the insets, applied to view. For
            // example, a paddingTop of 8 and an inset top of 24 gives 32.
            view.setPadding(paddingLeft + sysBars.left,
                paddingTop + sysBars.top, paddingRight + sysBars.right,
                paddingBottom + sysBars.bottom)
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun accept(t: Any) {
        when (index) {
            // from SettingsFragment
            0 -> {
                val fragment = owner as SettingsFragment
                // The star projection avoids an unchecked cast here. The list elements are not
                // checked as ShopInstance until the adapter reads them.
                val response = t as ShopResponse<*>
                if (response.isSuccess) {
                    fragment.adapter?.let { adapter ->
                        @Suppress("UNCHECKED_CAST")
                        adapter.shopInstances = response.data as List<ShopInstance>
                        // The whole list is rebound, because there is no per-item change
                        // information.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    fragment.snackbar?.let { snackbar ->
                        // show() runs only when the snackbar is neither shown nor queued.
                        val shownOrQueued = snackbar.isShownOrQueued
                        if (!shownOrQueued) {
                            // Checking first avoids queuing the same snackbar again on repeated
                            // failures.
                            fragment.snackbar?.show()
                        }
                    }
                }
            }
            // from LargeLoginFragment
            else -> {
                val fragment = owner as LargeLoginFragment
                @Suppress("UNCHECKED_CAST")
                val response = t as ShopResponse<Boolean>
                if (response.isSuccess) { // Login was successful
                    fragment.callback?.onLoginCompleted()
                } else { // Something went wrong
                    // The loading indicator is hidden only on failure; success leaves hiding it to
                    // the login callback.
                    fragment.hideLoadingIndicator()
                    // Code 0 produces no field error. Any other code is turned into a message
                    // through ErrorCatalog, but only while the fragment has a context, and focus
                    // then moves to the username field.
                    response.errorMessage.code.takeIf { x -> x != 0 }?.let { errorCode ->
                        fragment.binding?.editUsername?.error = fragment.context?.let { ErrorCatalog.message(errorCode, it) }
                        fragment.binding?.editUsername?.requestFocus()
                    }
                }
            }
        }
    }
}
