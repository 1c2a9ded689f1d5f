package app.prefs

import de.syritia.blaetterkatalog.customer.emp.activity.SearchActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Companion members are shared, so every controller instance uses the same subject and flow.
 */
class SearchController(val activity: SearchActivity) {

    var query: String? = null
    var isFounded: Boolean = true

    companion object {
        val subject = PublishSubject.create<String>()

        // Shared search input passed through a timed operator.
        val flow: Observable<String>

        init {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.io()
            // Throws NullPointerException with the given message before flow is built if either
            // argument is null.
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The timed operator: the input settles for 600 ms (the wait SearchActivity's
            // onQueryTextChange names) before it is passed on.
            flow = subject.debounce(600, unit, scheduler)
        }
    }
}
