/*
 * Opens the camera, shows its picture in a CameraPreview child and feeds each preview frame to a
 * ZXing reader limited to the formats whose flags were passed in. The first decoded frame
 * unregisters the frame callback. It is then posted to resultHandler on the main thread, wrapped
 * as FormatValidator(ZxingSource). To scan again, the preview has to be resumed.
 */
package scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import formats.FormatValidator
import source.FormatSource

/**
 * Camera preview that decodes the barcodes of the given format flags (1 Code 128, 2 Code 39,
 * 4 Code 93, 8 Codabar, 32 EAN-13, 64 EAN-8, 256 QR, 512 UPC-A, 1024 UPC-E, 4096 Aztec) and hands
 * each one to [resultHandler].
 */
@Suppress("DEPRECATION")
class ScannerView(context: Context, barcodeFormats: IntArray) : FrameLayout(context), Camera.PreviewCallback {

    fun interface ScanResultListener {
        fun handleResult(validFormat: FormatValidator)
    }

    /** The open camera. */
    class CameraHolder(val camera: Camera)

    /** Surface that shows the camera picture. */
    inner class CameraPreview : SurfaceView(context), SurfaceHolder.Callback {
        init {
            holder.addCallback(this)
        }

        /**
         * The frame callback is cleared before stopping, so no frame reaches onPreviewFrame
         * afterwards; without an open camera nothing happens.
         */
        fun stopPreview() {
            this@ScannerView.holder?.camera?.let {
                it.setPreviewCallback(null)
                it.stopPreview()
            }
        }

        fun resumePreview() {
            this@ScannerView.holder?.camera?.let {
                // The unqualified holder here is the SurfaceView's SurfaceHolder, not the outer
                // CameraHolder field.
                it.setPreviewDisplay(holder)
                it.setPreviewCallback(this@ScannerView)
                it.startPreview()
            }
        }

        override fun surfaceCreated(surfaceHolder: SurfaceHolder) = resumePreview()

        override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
            stopPreview()
            resumePreview()
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) = stopPreview()
    }

    /** A ZXing result read as a [FormatSource]. */
    private class ZxingSource(private val result: Result) : FormatSource {
        override var contents: String? = null
        override var barcodeFormat: Int = 0

        override fun getFormat(): Int = barcodeFormat

        override fun initialize() {
            contents = result.text
        }

        override fun prepare() {
            // Reverse lookup in FLAGS: a QR_CODE result gives 256, and a format missing from the
            // map gives -1. Contents and format stay null and 0 until initialize and prepare have
            // run.
            barcodeFormat = FLAGS.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: -1
        }
    }

    var resultHandler: ScanResultListener? = null
    var holder: CameraHolder? = null
    var cameraPreview: CameraPreview? = null

    private val reader = MultiFormatReader()

    init {
        val possibleFormats = ArrayList<BarcodeFormat>()
        // Each entry must be a single key of FLAGS: [1, 256] allows Code 128 and QR, while 3 is
        // not split into 1 and 2 and is skipped.
        for (flag in barcodeFormats) {
            FLAGS[flag]?.let { possibleFormats.add(it) }
        }
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to possibleFormats))
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    init {
        setWillNotDraw(false)
    }

    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    fun startCamera() {
        if (holder == null) {
            holder = try {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none. A RuntimeException also leaves holder null, and the preview then shows
                // nothing.
                Camera.open()?.let { CameraHolder(it) }
            } catch (e: RuntimeException) {
                null
            }
        }
        if (cameraPreview == null) {
            // A new preview starts the camera from surfaceCreated once its surface exists; index 0
            // places it below the other children.
            cameraPreview = CameraPreview().also { addView(it, 0) }
        } else {
            // An existing surface sends no new surfaceCreated, so the preview is resumed directly.
            cameraPreview?.resumePreview()
        }
    }

    fun stopCamera() {
        cameraPreview?.stopPreview()
        cameraPreview?.let { removeView(it) }
        cameraPreview = null
        // Release frees the camera, and clearing holder makes the next startCamera open it again.
        holder?.camera?.release()
        holder = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val size = camera.parameters.previewSize
        // The whole frame is read with no crop, and the first width*height bytes are taken as
        // luminance, as in the default NV21 preview format.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
        if (result != null) {
            // This stops further frames, so one scan yields one result.
            camera.setPreviewCallback(null)
            mainHandler.post { resultHandler?.handleResult(FormatValidator(ZxingSource(result))) }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val inset = width / 8f
        // The frame is a square of side width - 2*inset, centered vertically. For width 800 and
        // height 1200: inset 100, side 600, top 300, so the rectangle runs from 100,300 to
        // 700,900. It is drawn after the children, so it lies over the picture.
        val top = (height - (width - 2 * inset)) / 2f
        canvas.drawRect(inset, top, width - inset, top + width - 2 * inset, borderPaint)
    }

    private companion object {
        val FLAGS = mapOf(
            1 to BarcodeFormat.CODE_128,
            2 to BarcodeFormat.CODE_39,
            4 to BarcodeFormat.CODE_93,
            8 to BarcodeFormat.CODABAR,
            16 to BarcodeFormat.DATA_MATRIX,
            32 to BarcodeFormat.EAN_13,
            64 to BarcodeFormat.EAN_8,
            128 to BarcodeFormat.ITF,
            256 to BarcodeFormat.QR_CODE,
            512 to BarcodeFormat.UPC_A,
            1024 to BarcodeFormat.UPC_E,
            2048 to BarcodeFormat.PDF_417,
            4096 to BarcodeFormat.AZTEC,
        )
    }
}
