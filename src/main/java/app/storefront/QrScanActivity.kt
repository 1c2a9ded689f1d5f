package app.storefront

import android.Manifest
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.ui2.BaseActivity
import formats.FormatValidator
import scanner.ScannerView

/**
 * QR scan of the instance selector: the app's ScannerView reading QR codes (flag 256); the scanned
 * URL goes back to StartUpActivity.resultLauncher under "online_version". A denied camera closes it.
 */
class QrScanActivity : BaseActivity(), ScannerView.ScanResultListener {
    val scannerView by lazy { ScannerView(this, intArrayOf(256)).also { it.resultHandler = this } }
    private val cameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scannerView.startCamera() else finish()
    }

    override fun onResume() {
        super.onResume()
        if (scannerView.parent == null) setContentViewWithEdgeInsets(scannerView)
        cameraPermission.launch(Manifest.permission.CAMERA)
    }

    override fun onPause() {
        super.onPause()
        scannerView.stopCamera()
    }

    override fun handleResult(validFormat: FormatValidator) {
        setResult(RESULT_OK, Intent().putExtra("online_version", validFormat.source.contents))
        finish()
    }
}
