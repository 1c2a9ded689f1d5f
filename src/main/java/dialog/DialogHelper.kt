package dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.prefs.DataStorePreferences
import app.ui.NoOpClickListener
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.ErrorActivity

/** Builds the app's error dialog and the intents of the offline / error screen (ErrorActivity). */
object DialogHelper {

    /**
     * Shows the red error dialog with the message and one OK button, unless the activity is
     * finishing.
     */
    @JvmStatic
    fun showErrorDialog(activity: FragmentActivity, preferences: DataStorePreferences, message: String?) {
        if (activity.isFinishing) return
        val builder = CustomDialogFragment.Builder()
        builder.headerType = 1
        builder.title = activity.getString(R.string.app_error)
        builder.message = message ?: ""
        builder.rightButtonTitle = activity.getString(android.R.string.ok)
        builder.rightClickListener = NoOpClickListener()
        builder.build().show(activity.supportFragmentManager, null)
    }

    /**
     * The offline screen with its default message. It closes itself with result 500 when the
     * connection returns; a startup error closes with 123 on back.
     */
    @JvmStatic
    fun createOfflineIntent(context: Context, preferences: DataStorePreferences, startupError: Boolean): Intent {
        val intent = Intent(context, ErrorActivity::class.java)
        intent.putExtra("isBscActive", preferences.isBscActive())
        intent.putExtra("startupErrorKey", startupError)
        return intent
    }

    /**
     * The error screen with the generic error text instead of the offline message.
     */
    @JvmStatic
    fun createErrorIntent(context: Context, preferences: DataStorePreferences, startupError: Boolean): Intent {
        val intent = createOfflineIntent(context, preferences, startupError)
        intent.putExtra("errorTitleKey", context.getString(R.string.app_error))
        intent.putExtra("errorMessageKey", context.getString(R.string.app_something_went_wrong))
        return intent
    }

    /**
     * Arguments of the BSC card screen: the stored customer id, names and validity date, keyed by
     * their DataStorePreferences names.
     */
    @JvmStatic
    fun createBscCardArguments(preferences: DataStorePreferences): Bundle {
        val bundle = Bundle()
        for (key in listOf(preferences.bscCustomerId, preferences.bscFirstName, preferences.bscLastName, preferences.bscValidityDate)) {
            bundle.putString(key.name, preferences.readValueBlocking(key))
        }
        return bundle
    }
}
