/*
 * Routes a view click to one of three fragment actions, chosen by the kind value fixed at
 * construction. Each branch casts the shared MasterFragment to the concrete type it expects, so
 * kind and fragment type must match or the cast throws.
 */
package dialog

import android.hardware.Camera
import android.view.View
import app.prefs.TrackingHelper
import de.syritia.blaetterkatalog.customer.emp.fragments.BarcodeScannerFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment
import app.ui.MasterFragment
import scanner.FlashSupport

internal class ClickHandler(private val kind: Int, private val dialogFragment: MasterFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (dialogFragment as CustomDialogFragment).leftClickListener?.onClick(v)
                dialogFragment.dismiss()
            }
            1 -> {
                val barcodeScannerFragment = dialogFragment as BarcodeScannerFragment
                // Flips the button's selected state before any flash check, so it toggles even
                // when there is no holder or no flash.
                v.isSelected = !v.isSelected
                barcodeScannerFragment.scannerView?.holder?.let {
                    if (FlashSupport.hasFlash(it.camera)) {
                        with(it.camera) {
                            parameters = parameters.apply {
                                flashMode = if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                                    Camera.Parameters.FLASH_MODE_OFF
                                } else {
                                    Camera.Parameters.FLASH_MODE_TORCH
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here and needs a LargeLoginFragment.
                with(dialogFragment as LargeLoginFragment) {
                    TrackingHelper.trackCookieEvent("Button.Login", "withoutAccount", null)
                    callback?.finishWithIntent()
                }
            }
        }
    }
}
