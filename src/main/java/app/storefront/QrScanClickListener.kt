package app.storefront

import android.content.Intent
import android.view.View
import navigation.NavigationUtils

/**
 * QR button of the instance selector: closes the selector and opens the app's QR scan; the start
 * screen receives the scanned URL and shows the selector again with it.
 */
class QrScanClickListener(private val dialog: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = dialog.startUpActivity ?: return
        dialog.dismissAllowingStateLoss()
        NavigationUtils.launchSafely(activity.resultLauncher, Intent(activity, QrScanActivity::class.java))
    }
}
