/*
 * On a click in the LanguageFragment, shows the parent WelcomeFragment's progress overlay and
 * starts the app. It uses the parent's resolved locale and falls back to the device default, such
 * as "de_DE".
 */
package app.welcome

import android.view.View
import java.util.Locale

class StartClickListener(private val owner: LanguageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Everything, including startApp, runs only when a parent fragment exists; without one the
        // click does nothing.
        owner.parentFragment?.let {
            (it as WelcomeFragment)?.let {
                it.binding?.progressOverlay?.visibility = View.VISIBLE
                it.binding?.progressIndicator?.visibility = View.VISIBLE

                var localeTmp = Locale.getDefault().toString()
                if(it.context != null) {
                    localeTmp = it.appStarterInterface.resolveLocale(it.requireContext()) ?: localeTmp
                }
                it.appStarterInterface.startApp(localeTmp)
            }
        }
    }
}
