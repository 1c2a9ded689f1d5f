package app.startup2

import an.c_2

/**
 * Error callback with nothing to do here
 */
class NoOpErrorCallback: c_2 {
    override fun accept(t: Any?) {
        // The cast still throws ClassCastException for a value that is not a Throwable.
        val throwable = t as Throwable
    }
}
