package codegen

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.util.concurrent.Callable

/** Turns the bytes of a QR code image (a downloaded PNG or decoded Base64 data) into a bitmap. */
class CodeGenerator(private val data: ByteArray, val kind: Int) : Callable<Bitmap> {

    /**
     * Throws IllegalArgumentException when the bytes are no image, so the subscriber's error path
     * runs. [kind] is the caller's tag and does not change the decoding.
     */
    override fun call(): Bitmap {
        return BitmapFactory.decodeByteArray(data, 0, data.size)
            ?: throw IllegalArgumentException("QR code data is no image")
    }
}
