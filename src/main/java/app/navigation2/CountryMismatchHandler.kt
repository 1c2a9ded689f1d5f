/*
 * Decides what to do with https links on a known storefront host that are not checkout or payment
 * pages. When the link's host matches the stored return URL, the link opens in the in-app browser
 * screen. Otherwise a dialog offers two choices: switch shop through SignInClickListener, or open
 * the link externally through BrowserChooserClickListener. Each listener gets the parsed link and
 * this handler. Separately, checkShopRedirect requests the shop instance for a link, sending
 * results to a CallbackDispatcher and errors to ShopSwitchErrorConsumer.
 */
package app.navigation2

import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import app.prefs.DeepLinkUtils
import app.prefs.InstanceRequester
import app.prefs.SessionManager
import app.prefs.createStartUrlBundle
import app.ui.MasterFragment
import app.ui.CallbackDispatcher
import app.ui2.BaseActivity
import dialog.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R
import java.util.regex.Pattern
import navigation.IntentState
import navigation.NavigationUtils

class CountryMismatchHandler : UrlHandler() {

    /**
     * Matched as a suffix of the host; the list is the same as in CartDeepLinkHandler.
     */
    private val hostSuffixes = arrayListOf(
            ".storefront-com.example", ".storefront-de.example", ".storefront-at.example", ".storefront-ch.example", ".storefront-it.example", ".storefront-fi.example",
            ".storefront-no.example", ".storefront-uk.example", ".storefront-ie.example", ".storefront-cz.example", ".storefront-es.example", ".storefront-se.example",
            ".storefront-dk.example", ".outlet-nl.example", ".outlet-be.example", ".storefront-be.example", ".storefront-fr.example", ".storefront-sk.example",
            ".storefront-pl.example"
    )

    /**
     * The patterns are searched with find anywhere in the full link text, not only in its path.
     * Any hit rejects the link, so these pages never bring up the country dialog.
     */
    private val blockedPathPatterns = arrayListOf(
            "\\/checkout*", "\\/billing*", "\\/revieworder*",
            "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Success*",
            "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Failure*",
            "\\/on\\/demandware.store\\/Sites-GLB-Site\\/fi_FI\\/Paytrail-Notify*",
            "(\\/on\\/demandware.store\\/Sites-GLB-Site\\/)(.*)(\\/COInit-RedirectPaymentChoice)+",
            "(\\/on\\/demandware.store\\/Sites-GLB-Site\\/)(.*)(\\/Paypal-ContinueExpressCheckout)+",
            "\\/setpassword\\?*", "\\/shipping*")


    override fun handle(input: String?, hostFragment: MasterFragment) {
        val url = Uri.parse(input)
        // getReturnUrl is asserted non-null, so a missing return URL throws here before any
        // navigation happens.
        val isSameCountry = IntentState.matchesHost(url, DeepLinkUtils.getReturnUrl()!!)
        if (isSameCountry) {
            val bundle = createStartUrlBundle(input)
            val controller = NavHostFragment.findNavController(hostFragment)
            controller.navigate(NavigationUtils.browserFragmentIdFor(controller), bundle, null)
            return
        }

        val activity = hostFragment.getEmpActivity()
        // Without an activity there is nowhere to show the dialog, so a link from another country
        // is dropped without notice.
        if (activity != null) {
            val handler = this
            val dialog = CustomDialogFragment.Builder().apply {
                    stackedButtons = true
                    title = activity.getString(R.string.app_different_country_detected)
                    message = activity.getString(R.string.app_switch_country_shopping)
                    rightButtonTitle = activity.getString(R.string.app_switch_shop); rightClickListener = SignInClickListener(url, activity, handler)
                    leftButtonTitle = activity.getString(R.string.app_open_browser); leftClickListener = BrowserChooserClickListener(url, activity, handler)
                    }.build()

            val manager = activity.getSupportFragmentManager()
            dialog.show(manager, "customDialogTag")
        }
    }

    companion object {
        @JvmStatic
        fun checkShopRedirect(uri: Uri, activity: BaseActivity) {
            val apiClient = SessionManager.getInstance()
            val url = uri.toString()
            InstanceRequester(apiClient, url)
                    .requestInstance(
                            CallbackDispatcher(2, activity, uri),
                            ShopSwitchErrorConsumer(activity))
        }
    }

    public override fun canHandle(incomingNavigationItem: String): Boolean {
        val url = Uri.parse(incomingNavigationItem)
        val host = url?.host

        if (host != null && hostSuffixes.isNotEmpty()) {
            for (suffix in hostSuffixes) {
                if (host.endsWith(suffix) && url?.scheme == "https") {
                    if (blockedPathPatterns.isNotEmpty()) {
                        for (pattern in blockedPathPatterns) {
                            val pattern = Pattern.compile(pattern)
                            if (pattern.matcher(incomingNavigationItem).find()) {
                                return false
                            }
                        }
                    }
                    // Returns on the first matching suffix, so the patterns run at most once per
                    // call.
                    return true
                }
            }
        }
        return false
    }
}
