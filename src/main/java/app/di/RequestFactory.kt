/*
 * Kind 0 creates push token storage on the container's shared preferences. Kind 1 refreshes a
 * navigation back-press callback and returns Unit. Any other kind builds a DeepLink from a string.
 */
package app.di

import io.Function0
import keys.StorageKey
import navigation.DeepLink
import resources.NavigationController
import storage.StringStorage

class RequestFactory(private val first: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> StringStorage(StorageKey.PUSH_TOKEN, (first as AppContainer).sharedPreferences())
            1 -> {
                val owner = first as NavigationController
                // Enabled only when the flag is on and more than one destination is stacked; with
                // a single destination it stays disabled.
                owner.onBackPressedCallback.setEnabled(
                    owner.enableOnBackPressedCallback && owner.destinationCountOnBackStack() > 1
                )
                Unit
            }
            else -> DeepLink(first as String, null, null)
        }
    }
}
