/*
 * Builds named analytics parameter keys once, when the object is first initialized, each from a
 * parameter type and a numeric index passed to GsonProvider.concatWithIndex.
 */
package analytics

import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import webtrekk.android.sdk.ParamType

object AnalyticsKeys {
    @JvmField val sessionKey821: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 821)
    @JvmField val sessionKey814: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 814)
    @JvmField val sessionKey804: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 804)
    @JvmField val sessionKey805: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 805)
    @JvmField val sessionKey815: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 815)
    /**
     * Event keys use ParamType.EVENT_PARAM with the consecutive indexes 910 to 915.
     */
    @JvmField val eventKey910: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 910)
    @JvmField val eventKey911: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 911)
    @JvmField val eventKey912: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 912)
    @JvmField val eventKey913: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 913)
    @JvmField val eventKey914: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 914)
    @JvmField val eventKey915: String = GsonProvider.concatWithIndex(ParamType.EVENT_PARAM, 915)
    /**
     * These two session keys come after the event keys, but no key depends on another, so
     * declaration order does not matter.
     */
    @JvmField val sessionKey801: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 801)
    @JvmField val sessionKey802: String = GsonProvider.concatWithIndex(ParamType.SESSION_PARAM, 802)

}
