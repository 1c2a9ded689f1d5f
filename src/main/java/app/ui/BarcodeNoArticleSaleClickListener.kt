/*
 * On a click with kind 0, builds a search URL from the host fragment's barcode and returns it to
 * the calling activity as its result, then closes that activity.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerNoArticle
import app.prefs.DataStorePreferences

class BarcodeNoArticleSaleClickListener(
    val kind: Int,
    val host: Fragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 needs host to be a BarcodeScannerNoArticle, or this cast throws
                // ClassCastException.
                val fragment = host as BarcodeScannerNoArticle
                val categoryId = fragment.barcode
                val url = DataStorePreferences.readApiUrl() + "/search?cgid=" + categoryId
                val activity = fragment.activity
                // A detached fragment has no activity, so the click does nothing.
                if (activity != null) {
                    val intent = Intent()
                    intent.data = Uri.parse(url)
                    activity.setResult(10, intent)
                    activity.finish()
                }
            }
        }
    }
}
