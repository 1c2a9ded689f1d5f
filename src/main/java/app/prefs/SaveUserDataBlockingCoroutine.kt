/*
 * Suspending wrapper that hands the customer, remember flag and date straight to
 * DataStorePreferences.saveBscCustomer.
 */
package app.prefs

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate

internal suspend fun saveUserDataBlocking(
    customer: Customer,
    remember: Boolean,
    date: EmpDate
) {
    DataStorePreferences.saveBscCustomer(customer, remember, date)
}
