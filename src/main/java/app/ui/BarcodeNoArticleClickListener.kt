/*
 * Returns from the barcode scanner no-article screen to the scanner fragment, using the clicked
 * view's navigation controller.
 */
package app.ui

import android.view.View
import androidx.navigation.Navigation
import de.syritia.blaetterkatalog.customer.emp.R

class BarcodeNoArticleClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        Navigation.findNavController(v)
            .navigate(R.id.action_barcodescannerNoArticle_to_barcodescannerFragment, null, null)
    }
}
