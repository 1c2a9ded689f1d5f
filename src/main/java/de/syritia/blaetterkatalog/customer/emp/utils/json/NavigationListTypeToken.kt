/*
 * Captures the generic List<Navigation> type so Gson can deserialize navigation children.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import com.google.gson.reflect.TypeToken

class NavigationListTypeToken : TypeToken<List<Navigation>>()
