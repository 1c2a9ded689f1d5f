package app.startup2

import app.prefs.DataStorePreferences
import app.prefs.startMainActivity
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

/**
 * Skips the optional update: the skipped-starts counter restarts at 1, so the dialog shows again
 * after more than two further starts, and the main screen opens.
 */
class RemindLaterHandler {
    fun remindLater(activity: StartUpActivity) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateStartAppCounter, 1)
        activity.startMainActivity(activity.localeChosen, activity.intent)
    }
}
