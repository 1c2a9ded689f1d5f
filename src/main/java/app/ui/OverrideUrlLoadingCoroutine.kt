/*
 * Launches a coroutine in the given scope that logs the re-auth and hides the browser fragment's
 * progress, and returns its Job.
 */
package app.ui

import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OverrideUrlLoadingCoroutine(
    val scope: CoroutineScope,
    val fragment: BrowserFragment
) {
    fun invokeSuspend(): Job {
        return scope.launch {
            ReauthCoroutine(fragment).invokeSuspend()
        }
    }
}
