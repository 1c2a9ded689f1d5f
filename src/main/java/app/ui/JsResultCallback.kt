/*
 * Stores a JavaScript evaluation result from the browser fragment's WebView as the current URL
 * when the result qualifies, then posts a StartupTask to that WebView.
 */
package app.ui

import android.webkit.ValueCallback
import app.startup.StartupTask
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment

class JsResultCallback(
    val fragment: BrowserFragment
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        val raw = value

        var url = fragment.currentUrl

        // A quoted value containing the base URL replaces the current URL, without its quotes
        if (raw != null) {
            if (raw.contains(fragment.baseUrl) &&
                raw.endsWith("\"") &&
                raw.startsWith("\"")
            ) {
                url = raw.substring(1, raw.length - 1)
            }
        }

        fragment.currentUrl = url

        // With no binding, the URL is still updated but nothing is posted.
        val binding = fragment.binding ?: return
        binding.webView.post(StartupTask(fragment, 1))
    }
}
