package de.syritia.blaetterkatalog.customer.emp.fragments.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * Navigation actions leaving the new-password screen (what Safe Args makes from nav_login).
 */
object UsePasswordFragmentDirections {
    fun backToLogin(): NavDirections = ActionOnlyNavDirections(R.id.back_to_login)
}
