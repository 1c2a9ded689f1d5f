/*
 * Turns numeric API error codes into text for the user. The errors map ties each code's string key
 * to an Android string resource ID. message builds that key from an Int, looks it up and resolves
 * the resource through the given Context. The map is built once, when the object is first used,
 * and never changes, so calls can come in any order without setup. Text is resolved on every call,
 * so it follows the Context's current locale and resources. Any code without an entry, including a
 * negative one, yields the text of R.string.ERROR_10101 instead of failing.
 */
package unnamed

import android.content.Context
import de.syritia.blaetterkatalog.customer.emp.R

import kotlin.Pair as KeyValuePair

/** Map of all error codes. */
object ErrorCatalog {

    @JvmField
    val errors = mapOf(
        KeyValuePair<String, Int>("ERROR_10101", R.string.ERROR_10101),
        KeyValuePair<String, Int>("ERROR_10201", R.string.ERROR_10201),
        KeyValuePair<String, Int>("ERROR_20101", R.string.ERROR_20101),
        KeyValuePair<String, Int>("ERROR_20102", R.string.ERROR_20102),
        KeyValuePair<String, Int>("ERROR_20103", R.string.ERROR_20103),
        KeyValuePair<String, Int>("ERROR_20104", R.string.ERROR_20104),
        KeyValuePair<String, Int>("ERROR_20105", R.string.ERROR_20105),
        KeyValuePair<String, Int>("ERROR_20106", R.string.ERROR_20106),
        KeyValuePair<String, Int>("ERROR_20107", R.string.ERROR_20107),
        KeyValuePair<String, Int>("ERROR_20108", R.string.ERROR_20108),
        KeyValuePair<String, Int>("ERROR_20109", R.string.ERROR_20109),
        KeyValuePair<String, Int>("ERROR_20110", R.string.ERROR_20110),
        KeyValuePair<String, Int>("ERROR_20111", R.string.ERROR_20111),
        KeyValuePair<String, Int>("ERROR_20112", R.string.ERROR_20112),
        KeyValuePair<String, Int>("ERROR_20113", R.string.ERROR_20113),
        KeyValuePair<String, Int>("ERROR_20114", R.string.ERROR_20114),
        KeyValuePair<String, Int>("ERROR_20115", R.string.ERROR_20115),
        KeyValuePair<String, Int>("ERROR_20116", R.string.ERROR_20116),
        KeyValuePair<String, Int>("ERROR_20117", R.string.ERROR_20117),
        KeyValuePair<String, Int>("ERROR_20118", R.string.ERROR_20118),
        KeyValuePair<String, Int>("ERROR_20119", R.string.ERROR_20119),
        KeyValuePair<String, Int>("ERROR_20120", R.string.ERROR_20120),
        KeyValuePair<String, Int>("ERROR_20121", R.string.ERROR_20121),
        KeyValuePair<String, Int>("ERROR_20122", R.string.ERROR_20122),
        KeyValuePair<String, Int>("ERROR_20123", R.string.ERROR_20123),
        KeyValuePair<String, Int>("ERROR_20124", R.string.ERROR_20124),
        KeyValuePair<String, Int>("ERROR_20125", R.string.ERROR_20125),
        KeyValuePair<String, Int>("ERROR_20126", R.string.ERROR_20126),
        KeyValuePair<String, Int>("ERROR_20127", R.string.ERROR_20127),
        KeyValuePair<String, Int>("ERROR_20128", R.string.ERROR_20128),
        KeyValuePair<String, Int>("ERROR_20129", R.string.ERROR_20129),
        KeyValuePair<String, Int>("ERROR_20130", R.string.ERROR_20130),
        KeyValuePair<String, Int>("ERROR_20131", R.string.ERROR_20131),
        KeyValuePair<String, Int>("ERROR_20201", R.string.ERROR_20201),
        KeyValuePair<String, Int>("ERROR_20202", R.string.ERROR_20202),
        KeyValuePair<String, Int>("ERROR_30101", R.string.ERROR_30101),
        KeyValuePair<String, Int>("ERROR_30102", R.string.ERROR_30102),
        KeyValuePair<String, Int>("ERROR_30201", R.string.ERROR_30201),
        KeyValuePair<String, Int>("ERROR_30202", R.string.ERROR_30202),
        KeyValuePair<String, Int>("ERROR_30301", R.string.ERROR_30301),
        KeyValuePair<String, Int>("ERROR_30302", R.string.ERROR_30302),
        KeyValuePair<String, Int>("ERROR_30303", R.string.ERROR_30303),
        KeyValuePair<String, Int>("ERROR_30305", R.string.ERROR_30305),
        KeyValuePair<String, Int>("ERROR_30306", R.string.ERROR_30306),
        KeyValuePair<String, Int>("ERROR_30307", R.string.ERROR_30307),
        KeyValuePair<String, Int>("ERROR_30308", R.string.ERROR_30308),
        KeyValuePair<String, Int>("ERROR_30309", R.string.ERROR_30309),
        KeyValuePair<String, Int>("ERROR_30310", R.string.ERROR_30310),
        KeyValuePair<String, Int>("ERROR_30401", R.string.ERROR_30401),
        KeyValuePair<String, Int>("ERROR_30402", R.string.ERROR_30402),
        KeyValuePair<String, Int>("ERROR_30403", R.string.ERROR_30403),
        KeyValuePair<String, Int>("ERROR_30404", R.string.ERROR_30404),
        KeyValuePair<String, Int>("ERROR_30405", R.string.ERROR_30405),
        KeyValuePair<String, Int>("ERROR_30406", R.string.ERROR_30406),
        KeyValuePair<String, Int>("ERROR_30407", R.string.ERROR_30407),
        KeyValuePair<String, Int>("ERROR_30408", R.string.ERROR_30408),
        KeyValuePair<String, Int>("ERROR_30409", R.string.ERROR_30409),
        KeyValuePair<String, Int>("ERROR_30501", R.string.ERROR_30501),
        KeyValuePair<String, Int>("ERROR_400", R.string.ERROR_400),
        KeyValuePair<String, Int>("ERROR_40201", R.string.ERROR_40201),
        KeyValuePair<String, Int>("ERROR_40301", R.string.ERROR_40301),
        KeyValuePair<String, Int>("ERROR_40302", R.string.ERROR_40302),
        KeyValuePair<String, Int>("ERROR_40303", R.string.ERROR_40303),
        KeyValuePair<String, Int>("ERROR_40304", R.string.ERROR_40304),
        KeyValuePair<String, Int>("ERROR_40305", R.string.ERROR_40305),
        KeyValuePair<String, Int>("ERROR_40306", R.string.ERROR_40306),
        KeyValuePair<String, Int>("ERROR_40307", R.string.ERROR_40307),
        KeyValuePair<String, Int>("ERROR_40308", R.string.ERROR_40308),
        KeyValuePair<String, Int>("ERROR_40309", R.string.ERROR_40309),
        KeyValuePair<String, Int>("ERROR_40310", R.string.ERROR_40310),
        KeyValuePair<String, Int>("ERROR_40311", R.string.ERROR_40311),
        KeyValuePair<String, Int>("ERROR_40312", R.string.ERROR_40312),
        KeyValuePair<String, Int>("ERROR_40313", R.string.ERROR_40313),
        KeyValuePair<String, Int>("ERROR_40314", R.string.ERROR_40314),
        KeyValuePair<String, Int>("ERROR_40315", R.string.ERROR_40315),
        KeyValuePair<String, Int>("ERROR_500", R.string.ERROR_500),
        KeyValuePair<String, Int>("ERROR_508", R.string.ERROR_508)
    )

    /** The text of an API error code; a code not in the map gets the general error's text. */
    @JvmStatic
    fun message(code: Int, context: Context): String = context.getString(errors["ERROR_$code"] ?: R.string.ERROR_10101)
}
