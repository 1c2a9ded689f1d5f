/*
 * Hands a login error to the fragment's controller.
 */
package app.auth.callbacks

import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment

suspend fun LargeLoginDialogCoroutine(fragment: LargeLoginFragment) {
    with (fragment) {
        val controller = controllerInterface
        // Throws if the fragment is not attached, before the controller is called.
        requireContext()
        controller.handleLoginError()
    }
}
