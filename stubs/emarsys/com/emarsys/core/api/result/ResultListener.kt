// Stand-in for the Emarsys SDK (not served): the result callback as the app implements it.
package com.emarsys.core.api.result

interface ResultListener<T> {
    fun onResult(result: T?)

    fun onError(errorId: String?, errorCause: Throwable?)
}

/** A result value or the error that prevented it. */
class Try<T>(val result: T?, val errorCause: Throwable?)
