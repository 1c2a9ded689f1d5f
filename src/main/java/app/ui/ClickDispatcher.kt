/*
 * Handles two unrelated clicks selected by index. Index 0 saves the personalized logo settings
 * from PersonalizedLogoFragment, then clears the SettingsFragment view model's string value. Any
 * other index runs the supplied function, starts MainActivity from the host activity and finishes
 * the host.
 */
package app.ui

import android.content.Intent
import android.view.View
import app.prefs.DataStorePreferences
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import java.util.Locale

/**
 * Consolidates several UI click listeners; [index] selects the action.
 */

class ClickDispatcher (private val index: Int, private val source: Any, private val host: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // from PersonalizedLogoFragment
            0 -> {
                val fragment = source as PersonalizedLogoFragment
                val settingsFragment = host as SettingsFragment
                // The toggle state is always written and defaults to false when the binding is
                // missing. The write blocks the click thread.
                val enableTextLogo = fragment.binding?.toggle?.isChecked ?: false
                DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoEnabled, enableTextLogo)
                // The text is uppercased and then trimmed, so " abc " becomes "ABC". Empty or
                // blank text keeps the previously stored name.
                val logoText = fragment.binding?.input?.text?.toString()?.uppercase(Locale.ROOT)?.trim()
                if (logoText?.isNotEmpty() == true) {
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.empFontLogoName, logoText)
                }
                settingsFragment.viewModel?.stringValue?.value = null
            }
            else -> {
                val webAppInterface = source as () -> Unit
                val activity = host as BaseActivity
                // The function runs before the restart, and the host finishes only after
                // MainActivity has been started.
                webAppInterface.invoke()
                activity.startActivity(Intent(activity,
                    MainActivity::class.java))
                    activity.finish()
            }
        }
    }
}
