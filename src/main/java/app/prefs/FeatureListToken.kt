/*
 * Gson TypeToken that keeps the List<Feature> element type at runtime, despite generic erasure.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

class FeatureListToken : TypeToken<List<Feature>>() {}
