package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import android.widget.FrameLayout
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.navigation.fragment.NavHostFragment

/**
 * Screen of the barcode scanner: hosts the nav_barcode graph (BarcodeScannerFragment, then its
 * information and no-article screens); the scanner's result (code 10 with the
 * URL to open) goes back to MainActivity.
 */
class BarcodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.barcode_container }
        setContentViewWithEdgeInsets(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.barcode_container, NavHostFragment.create(R.xml.nav_barcode))
                .commit()
        }
    }
}
