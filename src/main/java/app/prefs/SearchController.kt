package app.prefs

import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Companion members are shared, so every controller instance uses the same subject and flow.
 */
class SearchController(val activity: SearchActivity) {

    var query: String? = null
    var isFounded: Boolean = true

    companion object {
        val subject = sn.b_2<String>()

        // Shared search input passed through a timed operator.
        val flow: hn.c_2<String>

        init {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = rn.a_2.b
            // Throws NullPointerException with the given message before flow is built if either
            // argument is null.
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            flow = hn.c_2(subject, scheduler)
        }
    }
}
