package app.navigation2

import app.ui.MasterFragment
import app.prefs.WebNavigationUtils
import java.util.regex.Pattern

class PayPalNavigationHandler : UrlHandler() {
    override fun handle(nextView: String?, fragment: MasterFragment) {
        with(WebNavigationUtils) { fragment.requireContext().openCustomTab(nextView, 2) }
    }

    override fun canHandle(incomingNavigationItem: String): Boolean {
        val pattern = Pattern.compile("https?:\\/\\/www.(sandbox.)?paypal..*")
        // find() lets the match start anywhere in the string, not only at its beginning.
        return pattern.matcher(incomingNavigationItem).find()
    }
}
