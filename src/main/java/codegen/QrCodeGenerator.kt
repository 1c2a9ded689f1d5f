/*
 * Encodes a text as a square QR bitmap with sides of size pixels. The bit matrix from QRCodeWriter
 * is copied, row by row, into an ARGB pixel array.
 */
package codegen

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.Callable

/** Encodes a text as a QR code bitmap (black modules on white). */
class QrCodeGenerator(private val content: String, private val size: Int = 512) : Callable<Bitmap> {

    override fun call(): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Index i becomes column i % width and row i / width; with width 512, i = 1030 is column 6
        // of row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
