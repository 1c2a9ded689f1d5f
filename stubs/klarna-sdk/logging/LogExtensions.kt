// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only).
@file:JvmName("LogExtensions")
package logging

/** An error line from the receiver, through the SDK's logger. */
fun Any.logError(message: String?) {
    KlarnaLogger.logError(this, message ?: "")
}

fun logE(caller: Any?, message: String) {
    KlarnaLogger.logError(caller, message)
}
