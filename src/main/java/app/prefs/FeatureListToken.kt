package app.prefs

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature

/**
 * The List<Feature> type argument is recorded in this class's generic superclass signature.
 */
class FeatureListToken : qh.a_2<List<Feature>>() {}
