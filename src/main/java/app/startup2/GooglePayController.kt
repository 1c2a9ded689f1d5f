/*
 * Adds a Google Wallet save button to a container and reports the outcome of the save. The
 * button's click listener sends the request. The result comes back through onActivityResult under
 * request code 700, where a toast reports success or failure.
 */
package app.startup2

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.R
import helpers.PayCardListener

class GooglePayController : PayCardListener {

    override fun addGooglePayButton(activity: androidx.fragment.app.FragmentActivity, container: FrameLayout?, ownerName: String?, id: String?, customerSAPID :String?) {
        // A null container means no button is added and no listener is created.
        if (container != null) {
            val button = LayoutInflater.from(activity).inflate(de.syritia.blaetterkatalog.customer.emp.startup.R.layout.button_google_pay, container, false) as androidx.appcompat.widget.AppCompatImageButton
                // By position, id becomes the object id, ownerName the owner name and
                // customerSAPID the expiry date argument.
                button.setOnClickListener(
                        GooglePayClickListener(this, activity, id, ownerName,customerSAPID )
                )
                container.addView(button)
        }
    }

    override fun onActivityResult(activity: androidx.fragment.app.FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        // The failure toast is built up front and shown both for a cancel and for any other result
        // code.
        val toast = Toast.makeText(activity, activity.getString(R.string.app_googlepaycontroller_bsc_card_add_failed), Toast.LENGTH_LONG)
        when (requestCode) {
            700 -> when (resultCode) { // value passed in AutoResolveHelper
                Activity.RESULT_OK -> {
                    Toast.makeText(activity, activity.getString(R.string.app_googlepaycontroller_bsc_card_added), Toast.LENGTH_LONG).show()
                }
                Activity.RESULT_CANCELED ->
                    // The user cancelled the save attempt
                    toast.show()
                else -> {
                    toast.show()
                    // The error code comes from the wallet extra: -1 when the extra is missing and
                    // -13 when no intent came back.
                    val intentErrorCode = (data?.getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1) ?: -13)
                    CrashReporting.log("Google pay save card failed with errorCode (-13 is our own): $intentErrorCode")
                }
            }
            else -> {
            }
        }
    }
}
