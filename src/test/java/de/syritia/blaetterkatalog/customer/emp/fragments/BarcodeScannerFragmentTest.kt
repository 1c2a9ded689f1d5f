/*
 * Drives BarcodeActivity, whose NavHostFragment hosts BarcodeScannerFragment as its first child.
 * camera() waits for the scanner's preview and fires the surface callbacks by hand so the camera
 * opens. show() then draws a barcode with ZXing's writer into an NV21 frame and passes it through
 * the shadow camera's preview callback. The tests check the result code and URL handed back, or
 * the navigation destination, after idling the main looper. Each test grants the camera permission
 * before the activity is built, except the last, which delivers a denial through Dexter's
 * permission activity.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.karumi.dexter.DexterActivity
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.BarcodeActivity
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The barcode scanner: camera permission, a camera preview frame showing a barcode (drawn with
 * ZXing's writer) decoded by the scanner view, the code leading to a search URL or a store article, the torch.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerFragmentTest {
    @get:Rule
    val shop = OnlineShop()

    /**
     * A getter, so the application is read from ApplicationProvider on every use.
     */
    private val application get() = ApplicationProvider.getApplicationContext<Application>()

    private fun BarcodeActivity.host() = supportFragmentManager.findFragmentById(R.id.barcode_container) as NavHostFragment
    /**
     * Works only while the scanner is the first child of the host.
     */
    private fun BarcodeActivity.scanner() = host().childFragmentManager.fragments.first() as BarcodeScannerFragment

    /** The camera is running once the permission is there: its preview surface comes up (the device's part). */
    private fun BarcodeActivity.camera(): Camera {
        // The preview view appears after setup, so it is polled.
        shop.waitFor("the camera") { scanner().scannerView?.cameraPreview != null }
        val preview = scanner().scannerView!!.cameraPreview!!
        // Robolectric's fake surface holder never creates a surface itself, so its callbacks are
        // called by hand; toList iterates over a copy of the callback list.
        shadowOf(preview).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(preview.holder) }
        return scanner().scannerView!!.holder!!.camera
    }

    /** The camera shows [code]: [frames] NV21 preview frames of the barcode, through the camera's preview callback. */
    private fun BarcodeActivity.show(format: BarcodeFormat, code: String, frames: Int = 1) {
        val camera = camera()
        val (width, height) = 640 to 480
        // The preview size is set to the frame size, so the callback's bytes are read as a 640 by
        // 480 image.
        camera.parameters = camera.parameters.apply { setPreviewSize(width, height) }
        val matrix = MultiFormatWriter().encode(code, format, width, height)
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes:
        // 640*480 = 307200 plus 153600 gives 460800. Every byte starts at 128, which is neutral
        // chroma.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        // Only the luma plane, indexed row by row as y*width+x, gets the barcode: 0 for a set
        // module, 255 for an unset one.
        for (y in 0 until height) for (x in 0 until width) frame[y * width + x] = if (matrix[x, y]) 0 else 255.toByte()
        repeat(frames) { shadowOf(camera).invokePreviewCallback(frame) }
        // Runs the result or the navigation that decoding posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun scanner(): BarcodeActivity {
        // Granting the permission first keeps Dexter from starting its request activity.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(BarcodeActivity::class.java).setup().get()
    }

    @Test
    fun fromTheMainScreenAScannedEanOpensItsSearchWithTheTorchOn() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        laterStart()
        val main = startMain()
        main.findViewById<View>(R.id.scan_button)!!.performClick()
        // Builds the activity from the intent that the main screen's scan button started for a
        // result.
        val scan = Robolectric.buildActivity(BarcodeActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()

        val camera = scan.camera()
        // Supported flash modes are set on the camera's parameters before the flash button is
        // clicked.
        shadowOf(camera.parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH)
        scan.findViewById<View>(R.id.img_flash)!!.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)

        scan.show(BarcodeFormat.EAN_13, "4006381333931")
        assertTrue(scan.isFinishing)
        assertEquals(10, shadowOf(scan).resultCode)
        assertEquals(shop.server.url + "/search/?prefn1=EAN&prefv1=4006381333931", shadowOf(scan).resultIntent.data.toString())
    }

    @Test
    fun eachKindOfCodeLeadsToItsSearchOrTheStoreArticle() {
        // The information screen, and back to scanning.
        scanner().run {
            findViewById<View>(R.id.img_information)!!.performClick()
            assertEquals(R.id.barcodescannerInformation, host().navController.currentDestination!!.id)
            // Lets the move to the information screen settle so its close button can be found.
            shadowOf(Looper.getMainLooper()).idle()
            findViewById<View>(R.id.btn_closeInfo)!!.performClick()
            assertEquals(R.id.barcodescannerFragment, host().navController.currentDestination!!.id)
        }
        val url = shop.server.url
        // Each entry is a format, a code and the expected URL. Codes of the same format can lead
        // to different URLs: "123456AB" becomes a q search, while "AB 12/3" becomes a barcodes
        // filter with the space and slash encoded as %20 and %2F.
        listOf(
            Triple(BarcodeFormat.EAN_8, "96385074", "$url/search/?prefn1=EAN&prefv1=96385074"),
            Triple(BarcodeFormat.UPC_A, "036000291452", "$url/search/?prefn1=UPC&prefv1=036000291452"),
            Triple(BarcodeFormat.CODE_128, "123456AB", "$url/search/?q=123456AB"),
            Triple(BarcodeFormat.CODE_128, "AB 12/3", "$url/search?cgid=root&prefn1=barcodes&prefv1=AB%2012%2F3"),
        ).forEach { (format, code, search) ->
            val scan = scanner().apply { show(format, code) }
            // The code is the failure message, so a failing entry names itself.
            assertEquals(code, search, shadowOf(scan).resultIntent?.data?.toString())
        }
        // A store's own code (barcodes-from-stores.json) opens the no-article screen with its category.
        val scan = scanner().apply { show(BarcodeFormat.CODE_128, "STORE-4711") }
        assertEquals(R.id.barcodescannerNoArticle, scan.host().navController.currentDestination!!.id)
        // The destination's "Barcode" argument holds the category, not the scanned code.
        assertEquals("merch-shirts", scan.host().navController.currentBackStackEntry!!.arguments!!.getString("Barcode"))
        // Its sale button hands that category's search back.
        shadowOf(Looper.getMainLooper()).idle()
        scan.findViewById<View>(R.id.btn_toSale)!!.performClick()
        assertEquals("$url/search?cgid=merch-shirts", shadowOf(scan).resultIntent.data.toString())
    }

    @Test
    fun aStoreCodeSeenInTwoFramesOpensItsArticleOnce() {
        // Two identical frames go through the preview callback, and the scanner still has to end
        // on the no-article screen.
        val scan = scanner().apply { show(BarcodeFormat.CODE_128, "STORE-4711", frames = 2) }
        assertEquals(R.id.barcodescannerNoArticle, scan.host().navController.currentDestination!!.id)
    }

    @Test
    fun theCameraRunsAgainWhenTheScannerComesBackFromTheBackground() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(BarcodeActivity::class.java).setup()
        controller.get().camera()
        // A full background round trip: pause, stop, restart, start, resume.
        controller.pause().stop().restart().start().resume()
        assertNotNull(controller.get().scanner().scannerView!!.cameraPreview)
    }

    @Test
    fun theCameraPermissionIsAskedAndADenialClosesTheScanner() {
        // No permission has been granted, so Dexter starts its request activity through the
        // application.
        val scan = Robolectric.buildActivity(BarcodeActivity::class.java).setup().get()
        shop.waitFor("the permission request") { shadowOf(application).peekNextStartedActivity() != null }
        val request = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
        // The denial is delivered directly to the request activity.
        request.onRequestPermissionsResult(42, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The scanner closes after the denial is handled, so its finishing is polled.
        shop.waitFor("the scanner to close") { scan.isFinishing }
    }
}
