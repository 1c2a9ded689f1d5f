package customtabs

import android.content.Context
import android.net.Uri
import com.klarna.mobile.sdk.activity.KlarnaRedirectLauncherActivity
import app.device.ReferenceDelegate

/**
 * Defines a [RedirectRequest] which is launched based on [uri] and a [KlarnaRedirectLauncherActivity].
 */
class RedirectRequest(
    activity: KlarnaRedirectLauncherActivity,
    val uri: Uri
) {
    /**
     * The context in which the redirect should be performed.
     */
    val context: Context? by ReferenceDelegate(activity)
}
