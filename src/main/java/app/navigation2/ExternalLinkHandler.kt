/*
 * Handles the two literal markers webviewLink and externalLink rather than real URLs. canHandle
 * records which marker matched in navigationTarget, and handle acts on that value. It opens either
 * the in-app browser screen through a fixed navigation action or a custom tab in the fragment's
 * context.
 */
package app.navigation2

import androidx.navigation.fragment.NavHostFragment
import app.prefs.WebNavigationUtils
import app.ui.MasterFragment
import de.syritia.blaetterkatalog.customer.emp.R
import navigation.NavigationUtils

class ExternalLinkHandler : UrlHandler() {

    private var navigationTarget: String? = null

    override fun handle(
        input: String?,
        hostFragment: MasterFragment
    ) {
        // If handle runs without a matching canHandle call before it, navigationTarget is null and
        // nothing happens.
        when (navigationTarget) {
            "browser" -> {
                NavigationUtils.navigateSafely(
                    NavHostFragment.findNavController(hostFragment),
                    R.id.action_myEmpFragment_to_browserFragment,
                    input)
            }

            "external" -> {
                with(WebNavigationUtils) { hostFragment.requireContext().openCustomTab(input, 0) }
            }
        }
    }

    public override fun canHandle(incomingNavigationItem: String): Boolean {
        when {
            incomingNavigationItem == "webviewLink" -> {
                navigationTarget = "browser"
                return true
            }
            incomingNavigationItem == "externalLink" -> {
                navigationTarget = "external"
                return true
            }
            else -> return false
        }
    }
}
