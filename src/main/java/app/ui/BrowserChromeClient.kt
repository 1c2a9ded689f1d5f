/*
 * Routes a WebView's chrome callbacks into the owning BrowserFragment: new-window requests, load
 * progress and file-upload choosers. onCreateWindow checks the hit test result of the tapped
 * element. It then either opens the link in an external ACTION_VIEW activity or supplies a fresh
 * WebView through the transport message. Progress updates hide the fragment's progress indicator.
 * A file chooser request stores the upload callback on the fragment before starting the fragment's
 * chooser launcher.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import navigation.NavigationUtils
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import java.io.IOException

class BrowserChromeClient(private val fragment: BrowserFragment) : WebChromeClient() {
    /**
     * Returning true tells the WebView the new-window request was handled, and false means no
     * window is created. Only requests caused by a user gesture are acted on; all others fall
     * through to false.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        try {
            if (isUserGesture) {
                val result = view?.hitTestResult
                if (result != null) {
                    if (result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // For image anchors, the hit result's extra holds the image source, not
                        // the link. A message from a main-looper Handler is passed to
                        // requestFocusNodeHref, which fills the message's data bundle with the
                        // link under "url".
                        val href = Handler(Looper.getMainLooper()).obtainMessage()
                        view!!.requestFocusNodeHref(href)
                        val targetUrl = href.data.getString("url")
                        fragment.context?.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                Uri.parse(targetUrl))
                        )
                    } else if (resultMsg != null && fragment.context != null) {
                        val newWebView = WebView(fragment.context!!)
                        // The new WebView is passed back through the WebViewTransport, and
                        // sendToTarget delivers it so the requested window loads into it.
                        val transport = resultMsg.obj as WebView.WebViewTransport
                        transport.webView = newWebView
                        resultMsg.sendToTarget()
                    } else {
                        // This branch runs when there is no reply message or no context. It logs
                        // the target and hit type as a non-fatal exception, then still tries to
                        // open extra externally; startActivity is skipped if context is null.
                        CrashReporting.logException(
                            IOException(
                                "Try to open '" + (result.extra ?: "") +
                                        "' with type " + result.type
                            )
                        )
                        fragment.context?.startActivity(
                            Intent(Intent.ACTION_VIEW,
                                Uri.parse(result.extra))
                        )
                    }
                    // Any of the three branches consumes the request.
                    return true
                } else {
                    // A null hit result is only logged, and the method returns false.
                    view?.url?.let { CrashReporting.log("On Create window accessed with hitResult null on $it missing") }
                }

            }
        } catch (e: NullPointerException)
        {
            // A NullPointerException thrown anywhere above is logged with the current page URL,
            // and the request is reported as unhandled.
            view?.url?.let {CrashReporting.log("Opening target=\"_blank\" link failed on $it missing") }
            CrashReporting.logException(e)
        }
        return false
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        // This callback fires repeatedly, so hideProgress may run several times, for example at
        // 70, 85 and 100.
        if (progress >= 70) {
            // Hide progress indicator
            fragment.hideProgress()
        }
    }

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // This is needed for the WebView to be able to upload files like images.
        // Whenever the user taps on a file upload-capable input ("<input type='file' .../>",
        // for example) within a web page, this method is called.
        fragment.filePathCallback = filePathCallback

        // True is returned only when both a chooser intent and the fragment's launcher exist.
        // False tells the WebView no chooser was shown, even though the callback was already
        // stored.
        fileChooserParams?.createIntent()?.let {
            fragment.fileChooserLauncher?.let { launcher ->
                NavigationUtils.launchSafely(launcher, it)
                // This return exits onShowFileChooser itself from inside the lambdas.
                return true
            }
        }
        return false
    }
}
