/*
 * A TypeToken subclass that keeps Version as its runtime type for Gson.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Version

class VersionTypeToken : TypeToken<Version>()
