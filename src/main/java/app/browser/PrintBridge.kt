/*
 * Exposes a print() method to page JavaScript that sends the WebView's current content to the
 * Android print service.
 */
package app.browser

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.JavascriptInterface
import android.webkit.WebView

internal class PrintBridge(private val webView: WebView) {

    // Called from the JavaScript bridge thread; the WebView is only touched on the main thread
    @JavascriptInterface
    fun print() {
        Handler(Looper.getMainLooper()).post {
            val printManager = webView.context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            // A null or empty page title falls back to "Document" as the job name. The as? cast
            // above means nothing prints when no PrintManager is returned.
            val jobName = webView.title?.takeIf { it.isNotEmpty() } ?: "Document"
            printManager?.print(
                jobName,
                webView.createPrintDocumentAdapter(jobName),
                PrintAttributes.Builder().build()
            )
        }
    }
}
