// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the SDK's web view client, holding the container.
package app.webview

import android.webkit.WebViewClient
import app.device.ReferenceDelegate
import app.image.ContainerFactory

open class BaseWebViewClient(dependencyContainer: ContainerFactory?) : WebViewClient() {
    val dependencyContainer: ContainerFactory? by ReferenceDelegate(dependencyContainer)
}
