package app.startup2

import app.prefs.CrashReporting
import app.prefs.startMainActivity
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import io.reactivex.rxjava3.functions.Consumer

/**
 * Failure of the update information request: logged, and the start goes on to the main screen.
 */
class AppUpdateCallback(private val activity: StartUpActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        CrashReporting.logException(t as Throwable)
        activity.startMainActivity(activity.localeChosen, activity.intent)
    }
}
