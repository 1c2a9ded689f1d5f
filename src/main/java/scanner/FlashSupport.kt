package scanner

import android.hardware.Camera

/** Whether a camera can switch its flash to torch mode. */
object FlashSupport {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun hasFlash(camera: Camera?): Boolean {
        val modes = camera?.parameters?.supportedFlashModes ?: return false
        return modes.contains(Camera.Parameters.FLASH_MODE_TORCH)
    }
}
