package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.AccountSettingsFragment
import kotlinx.coroutines.CoroutineScope
import social.login.ProgressState

/**
 * Logout step started from [AccountSettingsFragment].
 */
class LogoutCoroutine(
    val collector: ProgressState,
    val fragment: AccountSettingsFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs fragment.requireContext() before collector.logout(); the scope argument is never used.
        fragment.requireContext()
        collector.logout()
    }

}
