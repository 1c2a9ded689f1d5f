package app.startup2

import android.widget.Toast
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class UrlResultCallback(private val activity: StartUpActivity) : d.b_2 {
    override fun b(t: Any?) {
        val event = t as d.a_2
        // Only code 15 keeps the returned data; a null intent yields the text "null".
        if (event.a == 15) {
            activity.qrCodeUrl = event.b?.data.toString()
        } else {
            Toast.makeText(activity, "URL not valid", Toast.LENGTH_SHORT).show()
        }
    }
}
