/*
 * Shows the rating dialog as a custom dialog fragment with a title, a RatingDialogFragment as
 * content and a dismiss listener, unless a stored flag says it was already displayed.
 */
package app.ui.rating

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.prefs.DataStorePreferences
import app.rating.RatingDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R
import dialog.CustomDialogFragment
import java.util.concurrent.atomic.AtomicBoolean

/** Opens the app rating dialog (emoji choice) unless it was already shown; force opens it anyway. */
object RatingDialogLauncher {
    @JvmStatic
    fun showRatingDialogIfNeeded(preferences: DataStorePreferences, context: Context?, manager: FragmentManager, force: Boolean) {
        // A null context shows nothing, even when force is true.
        if (context == null) return
        // The flag is read blocking on the calling thread and defaults to false, so the dialog
        // shows when nothing is stored; force skips the read.
        if (!force && preferences.readValueBlocking(DataStorePreferences.appRatingDialogDisplayed, false)) return
        val builder = CustomDialogFragment.Builder()
        builder.title = context.getString(R.string.app_rating_dialog_title)
        builder.contentFragment = RatingDialogFragment()
        // Each dialog gets its own AtomicBoolean, starting false.
        builder.dismissListener = RatingDismissListener(AtomicBoolean(false), context)
        builder.build().show(manager, "RatingDialog")
    }
}
