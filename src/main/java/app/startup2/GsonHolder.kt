/*
 * Holds the Gson instance from GsonProvider, fetched once when the holder is constructed.
 */
package app.startup2

import com.google.gson.Gson
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider

class GsonHolder {
     val gson: Gson = GsonProvider.getGson()
}
