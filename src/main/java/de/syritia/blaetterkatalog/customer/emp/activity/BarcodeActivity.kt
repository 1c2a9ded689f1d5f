package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import android.widget.FrameLayout
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerFragment

/**
 * Screen of the barcode scanner: hosts BarcodeScannerFragment, whose result (code 10 with the
 * URL to open) goes back to MainActivity.
 */
class BarcodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.barcode_container }
        setContentViewWithEdgeInsets(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.barcode_container, BarcodeScannerFragment())
                .commit()
        }
    }
}
