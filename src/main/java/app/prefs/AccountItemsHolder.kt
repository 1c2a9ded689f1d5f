/*
 * Captures the generic type AccountItems in a TypeToken subclass so Gson can deserialize into it.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AccountItems

class AccountItemsHolder : TypeToken<AccountItems>()
