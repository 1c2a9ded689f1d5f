/*
 * Takes an activity result that carries a URL: result code 15 stores the returned URI as text on
 * the activity, and any other code shows a short toast.
 */
package app.startup2

import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class UrlResultCallback(private val activity: StartUpActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(t: ActivityResult) {
        val event = t
        if (event.resultCode == 15) {
            // A missing intent or URI becomes the string "null", because toString is called on a
            // nullable value.
            activity.qrCodeUrl = event.data?.data.toString()
        } else {
            Toast.makeText(activity, "URL not valid", Toast.LENGTH_SHORT).show()
        }
    }
}
