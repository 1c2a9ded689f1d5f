/*
 * Forwards WebView loading progress, from 0 to 100, to a progress bar reached through
 * ReferenceDelegate and skips the update whenever the delegate yields null.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import app.device.ReferenceDelegate

class ProgressChromeClient(
    progressBar: ProgressBar
) : WebChromeClient() {

    private val progressBar: ProgressBar? by ReferenceDelegate(progressBar)

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progressBar?.progress = newProgress
    }
}
