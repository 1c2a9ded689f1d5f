package browser

import android.webkit.ValueCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment

/**
 * Receives the page's current address (as a JSON string) when the shop page is reloaded: a blank
 * page loads the screen's address again, any other page is reloaded.
 */
class CurrentUrlCallback(private val fragment: BrowserFragment) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val href = value?.trim('"')
        if (href.isNullOrEmpty() || href == "null" || href == "about:blank") {
            fragment.loadUrl(fragment.currentUrl ?: fragment.homeUrl, fragment.postContent)
        } else {
            fragment.binding?.webView?.reload()
        }
    }
}
