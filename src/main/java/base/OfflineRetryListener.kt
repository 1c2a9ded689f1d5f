package base

import android.view.View
import app.prefs.ConnectivityChecker
import de.syritia.blaetterkatalog.customer.emp.activity.ErrorActivity

/**
 * Retry button of the offline / error screen: closes it with result 500 (the caller loads again);
 * the offline message stays while there is still no connection.
 */
class OfflineRetryListener(private val offline: Boolean, private val activity: ErrorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (offline && !ConnectivityChecker.isOnline(activity)) return
        activity.setResult(500)
        activity.finish()
    }
}
