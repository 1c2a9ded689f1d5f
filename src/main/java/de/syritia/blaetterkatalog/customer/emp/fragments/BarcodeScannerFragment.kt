/*
 * Shows a camera barcode scanner, loads a bundled list of store barcodes and sends each scan to
 * one of two outcomes. onCreateView inflates the layout and builds scannerBinding. onViewCreated
 * then adds a ScannerView to that layout, parses the JSON asset into storeBarcodes and asks for
 * the camera permission before the camera starts. handleResult looks the scanned text up in
 * storeBarcodes: a match navigates to the no-article screen with the linked cgid, and any other
 * non-null text becomes a search URL returned to the activity as its result. onPause and onResume
 * stop the camera and restart it through the resumeCamera flag.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.Product
import app.prefs.DataStorePreferences
import app.ui.MasterFragment
import app.ui.binding2.ActionButtonsBinding
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import de.syritia.blaetterkatalog.customer.emp.R
import androidx.navigation.Navigation
import dialog.ClickHandler
import formats.FormatValidator
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import scanner.ScannerView
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import timber.log.Timber

class BarcodeScannerFragment : MasterFragment(), ScannerView.ScanResultListener {

    // Barcode format flags handed to the scanner view
    val barcodeFormats = intArrayOf(2, 1, 4, 32, 64, 1024, 512, 8, 4096, 256)

    /**
     * Null before onCreateView and after onDestroyView; every use goes through a safe call, so
     * calls in those windows do nothing.
     */
    var scannerBinding: ActionButtonsBinding? = null
    var scannerView: ScannerView? = null
    /**
     * Parsed from the asset in onViewCreated; stays null when the asset could not be read, and
     * then handleResult skips the store lookup.
     */
    var storeBarcodes: Array<Product>? = null

    override fun initContent() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_barcodescanner, container, false)
        // Bind the required child views, reporting the first one that is missing
        val flashButton: ImageButton?
        val informationButton: ImageButton?
        val missingId = when {
            ViewBindings.findChildViewById<TextView>(root, R.id.barcodescanner_hint) == null -> R.id.barcodescanner_hint
            ViewBindings.findChildViewById<ImageButton>(root, R.id.img_flash).also { flashButton = it } == null -> R.id.img_flash
            ViewBindings.findChildViewById<ImageButton>(root, R.id.img_information).also { informationButton = it } == null -> R.id.img_information
            else -> {
                // The cast expects the layout's root to be a ConstraintLayout; the same layout
                // later receives the ScannerView as a child.
                val layout = root as ConstraintLayout
                scannerBinding = ActionButtonsBinding(layout, flashButton!!, informationButton!!)
                return layout
            }
        }
        // Reached only when a lookup failed; the message carries the full resource name of that
        // view.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialize Scanner
        scannerView = ScannerView(requireContext(), barcodeFormats)
        context?.let { contextRef ->
            scannerView?.setBorderColor(contextRef.getColor(R.color.red))
        }

        // If the binding is already null, the scanner is created but never added to the screen.
        scannerBinding?.root?.addView(scannerView)

        var jsonVal: String? = null
        try {
            //Read barcodes from a list
            val inputStream: InputStream? = activity?.assets?.open("barcodes-from-stores.json")
            // available() is taken as the whole asset size, and one read fills the buffer. With no
            // activity the buffer is empty.
            val size = inputStream?.available()
            val buffer = ByteArray(size ?: 0)
            inputStream?.read(buffer)
            inputStream?.close()
            jsonVal = String(buffer, StandardCharsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val jsonString = jsonVal
        val gson = Gson()
        storeBarcodes = gson.fromJson(jsonString, Array<Product>::class.java)
        scannerBinding?.firstButton?.setOnClickListener(ClickHandler(1, this))
        scannerBinding?.secondButton?.setOnClickListener(ScannerInfoClickListener(view))

        activity?.let { activityReference ->
            Dexter.withActivity(activityReference)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(object : BasePermissionListener() {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        when (response.permissionName) {
                            Manifest.permission.CAMERA -> {
                                scannerView?.resultHandler = this@BarcodeScannerFragment
                                scannerView?.startCamera()
                            }
                        }
                    }

                    // A denied permission closes the whole activity rather than leaving an
                    // inactive scanner.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        activity?.finish()
                    }
                }).check()
        }
    }

    /**
     * Set in onPause only when the camera permission is still granted, and cleared in onResume
     * when the camera restarts. The first resume after creation does not start the camera, because
     * the permission callback does that.
     */
    private var resumeCamera = false

    override fun onPause() {
        super.onPause()
        resumeCamera = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        scannerView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        if (resumeCamera) {
            resumeCamera = false
            scannerView?.resultHandler = this
            scannerView?.startCamera()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun lockPortrait() {
        super.lockPortrait()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @SuppressLint("AutoDispose")
    override fun handleResult(validFormat: FormatValidator) {
        val result = validFormat.source

        val contentScanned = result.contents
        result.barcodeFormat
        validFormat.validFormat()

        // Stop the scanner to prevent another scan before displaying
        scannerView?.stopCamera()
        scannerView?.cameraPreview?.stopPreview()
        var articleID: String? = null

        // Linear search in file order; the first entry whose articleNumber equals the scanned text
        // wins, and later duplicates are ignored. With a null scan, only an entry whose
        // articleNumber is also null matches.
        if (storeBarcodes != null) {
            for (element in storeBarcodes!!) {
                if (element.articleNumber == contentScanned) {
                    Timber.d(
                        "Content %s is Barcode from Store, so we link to CG ID: %s",
                        element.articleNumber,
                        element.cgid
                    )
                    articleID = element.cgid
                    break
                }
            }
        }

        // Barcodes from a store lead to the no-article page with the linked CG ID
        if (articleID != null) {
            // The no-article screen reads this value under the same "Barcode" key.
            val bundle = bundleOf("Barcode" to articleID)
            Navigation.findNavController(requireView())
                .navigate(R.id.action_barcodescannerFragment_to_barcodescannerNoArticle, bundle, null)
            return
        }

        // If activity is null, the code below does nothing and the camera stays running for the
        // next scan.
        scannerView?.startCamera()
        scannerView?.let { scanner ->
            scanner.resultHandler = this
            scanner.cameraPreview?.resumePreview()
        }

        activity?.let { activityReference ->
            if (contentScanned != null) {
                scannerView?.stopCamera()
                val apiUrl = DataStorePreferences.readApiUrl()
                // Patterns are tried in order and each must match the whole text. "123456AB"
                // becomes a q= search. "12345678" (8 digits) or 13 digits use the EAN filter. 12
                // digits use the UPC filter. Anything else, such as "1234567" or "AB-12", is
                // URL-encoded into the barcodes filter.
                val data = when {
                    Pattern.compile("\\d{6}\\p{Alpha}*").matcher(contentScanned).matches() -> {
                        apiUrl + "/search/?q=" + contentScanned
                    }
                    Pattern.compile("^\\d{13}$|^\\d{8}$").matcher(contentScanned).matches() -> {
                        apiUrl + "/search/?prefn1=EAN&prefv1=" + contentScanned
                    }
                    Pattern.compile("^\\d{12}$").matcher(contentScanned).matches() -> {
                        apiUrl + "/search/?prefn1=UPC&prefv1=" + contentScanned
                    }
                    else -> {
                        apiUrl + "/search?cgid=root&prefn1=barcodes&prefv1=" + Uri.encode(contentScanned)
                    }
                }

                val uri = Uri.parse(data)
                // Hand the search deep link back to the calling activity
                val dataIntent = Intent()
                dataIntent.data = uri
                // The calling activity receives result code 10 with the search URI in the intent's
                // data once this activity finishes.
                activityReference.setResult(10, dataIntent)
                activityReference.finish()
                return
            }
            // Reached with a null scan: the no-article screen opens without arguments and keeps
            // its default content.
            Navigation.findNavController(requireView())
                .navigate(R.id.action_barcodescannerFragment_to_barcodescannerNoArticle, null, null)
        }
    }

    /**
     * Only the binding is cleared; scannerView and storeBarcodes stay on the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scannerBinding = null
    }
}
