package app.startup2

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error callback with nothing to do here
 */
class NoOpErrorCallback: Consumer<Any> {
    override fun accept(t: Any) {
        // The cast still throws ClassCastException for a value that is not a Throwable.
        val throwable = t as Throwable
    }
}
