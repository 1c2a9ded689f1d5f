package app.prefs

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems

/**
 * It declares nothing of its own and only fixes the superclass type to AccountItems.
 */
class AccountItemsHolder : qh.a_2<AccountItems>()
