/*
 * Builds the account menu of a logged-in user and wires each row in onViewCreated. The data,
 * address book, review and logout rows each get a listener object from app.ui, given this fragment
 * and a number. The settings row navigates directly through navController. The host activity is
 * kept as logoutHandler only between onAttach and onDetach. setLoading lets the logout flow toggle
 * the progress view through MasterFragment.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.prefs.SessionManager
import app.ui.ActionClickListener
import app.ui.ActionClickListener2
import app.ui.AuthClickListener
import app.ui.MasterFragment
import app.ui.MenuClickListener
import de.syritia.blaetterkatalog.customer.emp.R
import shop.listener.LogoutListener

/**
 * The account menu of a logged-in user: account data, address book, reviews, settings and logout.
 */
class AccountSettingsFragment : MasterFragment() {

    /**
     * Assigned only in onViewCreated, so it is null before the view exists; the settings click
     * reaches it through ?. for that case.
     */
    var navController: NavController? = null
    val sessionManager: SessionManager = SessionManager.getInstance()

    /** The host that is told of the logout's result; null when the host does not listen. */
    var logoutHandler: LogoutListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null instead of throwing when the host activity does not implement
        // LogoutListener.
        logoutHandler = context as? LogoutListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        // requireViewById throws when the layout lacks the id, so each row must exist in
        // fragment_account_settings.
        view.requireViewById<View>(R.id.account_data).setOnClickListener(AuthClickListener(this, 0))
        view.requireViewById<View>(R.id.account_addressbook).setOnClickListener(ActionClickListener(this, 0))
        view.requireViewById<View>(R.id.account_reviews).setOnClickListener(ActionClickListener2(0, this))
        view.requireViewById<View>(R.id.account_settings).setOnClickListener {
            navController?.navigate(R.id.action_accountSettingsFragment_to_settingsFragment, null, null)
        }
        view.requireViewById<View>(R.id.account_logout).setOnClickListener(MenuClickListener(this, 0))
    }

    /** Shows or hides the host's loading view while the logout runs. */
    fun setLoading(loading: Boolean) {
        setProgressVisible(loading)
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity it has been detached from.
        logoutHandler = null
    }

    /**
     * Nothing to load here; all wiring happens in onViewCreated.
     */
    override fun initContent() {}
}
