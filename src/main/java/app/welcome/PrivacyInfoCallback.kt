/*
 * Fills the cookie consent screen from a privacy information response. On success it sets the
 * title, the linked body text and the button labels, and stores the data on the fragment.
 * Otherwise it shows the load error.
 */
package app.welcome

import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import io.reactivex.rxjava3.functions.Consumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

class PrivacyInfoCallback(private val fragment: WelcomeCookieFragment) : Consumer<Any> {
    override fun accept(result: Any) {
        val response = result as ShopResponse<*>

        if(response.isSuccess) {
            fragment.binding?.let {
                it.welcomeCookieTitle.text = (response.data as PrivacyInformation)?.title
            }

            var info = (response.data as PrivacyInformation).info

            (response.data as PrivacyInformation)?.links?.forEach {
                // Wraps every occurrence of each link title in an anchor. For example, "Read
                // Privacy Policy" with title "Privacy Policy" and url "u" becomes "Read <a
                // href=\"u\" target=\"_blank\">Privacy Policy</a>".
                info = info?.replace(it.title, "<a href=\"${it.url}\" target=\"_blank\">${it.title}</a>")
            }

            // LinkMovementMethod makes the anchors produced by Html.fromHtml clickable.
            fragment.binding?.cookieText?.movementMethod = LinkMovementMethod.getInstance()
            fragment.binding?.cookieText?.setLinkTextColor(Color.WHITE)
            fragment.binding?.cookieText?.text = Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT)

            fragment.binding?.acceptButton?.text = (response.data as PrivacyInformation)?.agreement
            fragment.binding?.denyAllButton?.text = (response.data as PrivacyInformation)?.denyAll
            fragment.binding?.settingsButton?.text = (response.data as PrivacyInformation)?.settings

            fragment.privacyInfo = response.data as PrivacyInformation
        } else {
            // No exception is passed, so only the message is logged before the error screen opens.
            fragment.showLoadError(null)
        }
    }
}
