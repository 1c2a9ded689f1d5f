/*
 * RxJava consumer whose kind picks the action. With kind 0 the item is a Boolean for a
 * SearchNavigationFragment. With any other kind the item is ignored and a UsePasswordStartFragment
 * moves to the password screen. The fragment is cast according to kind, so a kind that does not
 * match the fragment's class throws ClassCastException.
 */
package app.ui

import android.os.Bundle
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.UsePasswordStartFragment
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import io.reactivex.rxjava3.functions.Consumer

class FragmentResultConsumer(val fragment: MasterFragment, val kind: Int) : Consumer<Any> {
    override fun accept(thing: Any) {
        when (kind) {
            0 -> {
                val navFragment = fragment as SearchNavigationFragment
                val isResponseValid = thing as Boolean

                // A false result shows nothing and is only logged to crash reporting.
                if (isResponseValid) {
                    navFragment.showNavigationItems(DataStorePreferences.readNavigationContent())
                } else {
                    CrashReporting.log("Failed to get valid api navigation twice. On startup and when displaying search navigation")
                }
            }
            else -> {
                val requester = fragment as UsePasswordStartFragment
                val bundle = Bundle()
                // The entered email goes into the bundle under "email", so the next screen
                // receives it as a navigation argument.
                bundle.putString("email", requester.email)
                requester.navController?.navigate(R.id.action_usePasswordStartFragment_to_usePasswordFragment, bundle, null)
            }
        }
    }
}
