/*
 * Turns device hardware and display facts into an ordered string map named deviceData. Fields
 * given Build defaults are read from android.os.Build at construction unless overridden, while
 * model, the display metrics and the emulator flag must be passed in.
 */
package app.payload

import android.os.Build

internal data class ExtendedDeviceInfoPayload(
    val board: String? = Build.BOARD,
    val brand: String? = Build.BRAND,
    val device: String? = Build.DEVICE,
    val model: String,
    val hardware: String? = Build.HARDWARE,
    val manufacturer: String? = Build.MANUFACTURER,
    val version: String? = Build.VERSION.RELEASE,
    val density: Float?,
    val densityDpi: Int?,
    val scaledDensity: Float?,
    val xdpi: Float?,
    val ydpi: Float?,
    val heightPixels: Int?,
    val widthPixels: Int?,
    val runningOnEmulator: Boolean,
    val runningOnRooted: Boolean? = null
) : Payload {

    /**
     * Numbers and booleans become strings, and a null stays a null entry rather than being
     * dropped, so all sixteen keys appear in this fixed order.
     */
    override fun toMap() = linkedMapOf(
        "board" to board,
        "brand" to brand,
        "device" to device,
        "model" to model,
        "hardware" to hardware,
        "manufacturer" to manufacturer,
        "version" to version,
        "density" to density?.toString(),
        "densityDpi" to densityDpi?.toString(),
        "scaledDensity" to scaledDensity?.toString(),
        "xdpi" to xdpi?.toString(),
        "ydpi" to ydpi?.toString(),
        "heightPixels" to heightPixels?.toString(),
        "widthPixels" to widthPixels?.toString(),
        "runningOnEmulator" to runningOnEmulator.toString(),
        "runningOnRooted" to runningOnRooted?.toString()
    )

    override fun getName() = "deviceData"
}
