/*
 * On click, shows the progress overlay of the parent WelcomeFragment and starts registration with
 * the locale from WelcomeFinishFragment.currentLocale().
 */
package app.welcome

import android.view.View

class AcceptClickListener(private val owner: WelcomeFinishFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no parent fragment, the overlay step is skipped, but registration still starts.
        owner.parentFragment?.let {
            (it as WelcomeFragment)?.let {
                it.binding?.progressOverlay?.visibility = View.VISIBLE
                it.binding?.progressIndicator?.visibility = View.VISIBLE
            }
        }

        owner.appStarterInterface.startRegistration(owner.currentLocale())
    }
}
