/*
 * Starts ReturnQRCodeActivity with different extras and checks which QR code it shows by decoding
 * the image view's bitmap. qrPng and readQr form a round trip: a text is drawn as a QR PNG with
 * ZXing's writer and javax ImageIO on the JVM, and the text read back from the screen shows which
 * source the activity used. Each source in a test is given a different text, so the text that
 * comes back tells them apart. start makes the intent explicit before building the activity, and
 * the share and open checks unwrap the intents that the activity starts.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.viewmodel.DownloadableFile
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.ExistingReturn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.imageio.ImageIO

/** ReturnQRCodeActivity shows a return QR code at full brightness, from a downloaded PNG or an ExistingReturn. */
@RunWith(RobolectricTestRunner::class)
class ReturnQRCodeActivityTest {

    @Test
    fun downloadedQrCodeIsShownBrightAndCanBeSharedAndOpened() {
        // The extras BrowserFragment's download of a PNG data URL puts: the saved file's uri and the file.
        val png = qrPng("RMA-4711")
        // The PNG is given as a Base64 data URL, and the fileName that DownloadableFile gives it
        // names the cache file written next.
        val file = DownloadableFile("data:image/png;base64," + Base64.getEncoder().encodeToString(png))
        // The same bytes are written under cacheDir, so the uri points at a real file.
        val saved = Uri.fromFile(File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, file.fileName).apply { writeBytes(png) })
        val qr = start(Intent().putExtra("qrCodeURI", saved).putExtra("dataLink", file))

        // 1.0f is the highest value of WindowManager.LayoutParams.screenBrightness.
        assertEquals(1.0f, qr.window.attributes.screenBrightness)
        assertEquals("RMA-4711", readQr(qr))

        // Share hands the saved file to another app; the snackbar's action opens it in a viewer.
        qr.findViewById<View>(R.id.share_qr)!!.performClick()
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so it is
        // unwrapped before it is checked.
        val send = shadowOf(qr).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // The snackbar shown after sharing has an action button; clicking it starts the viewer
        // intent that is checked next.
        qr.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val view = shadowOf(qr).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(saved, view.data)
    }

    @Test
    fun qrSourceIsTheFileThenTheExistingReturnElseTheScreenCloses() {
        // The return's data encodes a different text from the file, so the decoded text shows
        // which source was chosen.
        val existing = ExistingReturn().apply { qrCodeData = Base64.getEncoder().encodeToString(qrPng("RMA-0815")) }
        val file = DownloadableFile("data:image/png;base64," + Base64.getEncoder().encodeToString(qrPng("RMA-4711")))

        // File bytes win over the return's data.
        assertEquals("RMA-4711", readQr(start(Intent().putExtra("dataLink", file).putExtra("qrCodeData", existing))))
        // An ExistingReturn alone (the order list's case): its Base64 data is shown, with nothing to share.
        val fromReturn = start(Intent().putExtra("qrCodeData", existing))
        assertEquals("RMA-0815", readQr(fromReturn))
        // With no saved file there is nothing to share, so the share button is hidden.
        assertEquals(View.GONE, fromReturn.findViewById<View>(R.id.share_qr)!!.visibility)
        // Neither: the screen closes.
        assertTrue(start(Intent()).isFinishing)
    }

    /**
     * setClass gives the intent an explicit component for the application context.
     */
    private fun start(extras: Intent): ReturnQRCodeActivity = Robolectric.buildActivity(
        ReturnQRCodeActivity::class.java,
        extras.setClass(ApplicationProvider.getApplicationContext(), ReturnQRCodeActivity::class.java)
    ).setup().get()

    private fun qrPng(text: String): ByteArray {
        // The result is a 120 by 120 module matrix.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // A set module becomes black (0) and an unset one white (0xFFFFFF); TYPE_INT_RGB has no
        // alpha channel.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun readQr(activity: ReturnQRCodeActivity): String {
        val bitmap: Bitmap = (activity.findViewById<ImageView>(R.id.qr_code_view)!!.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The pixels are read row by row with a stride of bitmap.width into a single int array,
        // which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // HybridBinarizer turns the luminance into black and white; decode throws when no QR code
        // is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}
