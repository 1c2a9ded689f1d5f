package app.analytics

import android.content.Intent
import app.prefs.navigateToUrl
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity

/**
 * Posted by MainActivity's result callback for a result that carries a URL (code 10): the main
 * screen's browser opens that URL. kind numbers the call site.
 */
class ResultRunnable(private val kind: Int, private val data: Intent, private val activity: MainActivity) : Runnable {
    override fun run() {
        navigateToUrl(activity.navHostFragment, data.data.toString(), null)
    }
}
