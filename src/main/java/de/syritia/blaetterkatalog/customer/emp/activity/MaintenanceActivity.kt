package de.syritia.blaetterkatalog.customer.emp.activity

import android.os.Bundle
import android.view.View
import app.ui.SettingsClickListener
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Screen shown when the shop answers with HTTP 5xx. Close returns result 500 (the caller may try
 * again); back returns RESULT_OK, on which the start screen closes the app.
 */
class MaintenanceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.layout_maintenance, null, false)
        setContentViewWithEdgeInsets(view)
        supportActionBar?.hide()
        view.findViewById<View>(R.id.maintenanceCloseButton)?.setOnClickListener(SettingsClickListener(this, 1))
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /** HTTP status of the maintenance answer, 0 while none is known. */
        @JvmField
        var status = 0
    }
}
