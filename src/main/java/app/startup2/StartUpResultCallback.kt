package app.startup2

import app.prefs.CrashReporting
import app.prefs.NetworkStateMonitor
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

class StartUpResultCallback(private val activity: StartUpActivity): d.b_2 {
    override fun b(t: Any?) {
        val event = t as d.a_2
        // Code 123 closes the start screen; code 500 calls nc.a_2.a and then rechecks connectivity
        // whether or not that call throws.
        if (event.a == 123) {
            activity.finish();
        } else if (event.a == 500) {
            try {
                // Both Play services exceptions are logged, not rethrown, so startup continues.
                nc.a_2.a(activity)
            } catch (playServicesRepairableException: lb.h) {
                CrashReporting.setKey("StartUp", "Google play services not installed!")
                CrashReporting.logException(playServicesRepairableException)
            } catch (playServicesNotAvailableException: lb.g_2) {
                CrashReporting.setKey("StartUp", "Google play services not installed!")
                CrashReporting.logException(playServicesNotAvailableException)
            }
            activity.onStateChanged(NetworkStateMonitor.ConnectivityChecker.isOnline(activity))
        }
    }
}
