package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Navigation actions leaving the login screens (what Safe Args makes from nav_login).
 */
object LoginFragmentDirections {
    fun actionToRegistrationFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_registrationFragment)
}
