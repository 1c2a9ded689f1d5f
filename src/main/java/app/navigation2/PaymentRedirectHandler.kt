/*
 * Sends iDEAL and TWINT payment pages to a custom tab instead of the app's own screens. This
 * includes TWINT on the Adyen test host when paymentMethod=twint appears in the link. All matching
 * is by substring anywhere in the link.
 */
package app.navigation2

import app.prefs.WebNavigationUtils
import app.ui.MasterFragment

class PaymentRedirectHandler : UrlHandler() {
    override fun handle(
        input: String?,
        hostFragment: MasterFragment
    ) {
        with(WebNavigationUtils) { hostFragment.requireContext().openCustomTab(input, 0) }
    }

    public override fun canHandle(incomingNavigationItem: String): Boolean {
        val isIdeal = (incomingNavigationItem.contains("https://ext.pay.ideal.nl/") ||
                incomingNavigationItem.contains("https://pay.ideal.nl/"))
        val isTwint = (incomingNavigationItem.contains("https://pay.twint.ch/") ||
                (incomingNavigationItem.contains("https://test.adyen.com/") && incomingNavigationItem.contains("paymentMethod=twint")))

        return (isIdeal || isTwint)
    }
}
