// Stand-in for the marketing SDK's (Emarsys, not served) failure callback, as the recovered
// app/startup/RemoteConfigErrorReporter implements it.
package app.callbacks

interface FailureListener {
    fun onFailure(error: Throwable?)
}
