/*
 * Stateless static helpers: argument checks that throw IllegalArgumentException or
 * NullPointerException, literal-to-regex escaping, and @JvmStatic wrappers around
 * kotlin.coroutines.intrinsics for Java callers.
 */
package app.integration

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class Utils {

    companion object {
        /**
         * Throws only when condition is false, using the given text as the exception message.
         */
        @JvmStatic
        fun checkArgument(validationFailedMessage: String, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(validationFailedMessage)
            }
        }

        @JvmStatic
        fun requireNotNull(obj: Any?) {
            // Delegates with a fixed default message.
            requireNotNullWithMessage(obj, "Argument must not be null")
        }

        @JvmStatic
        fun requireNotNullWithMessage(obj: Any?, message: String) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun escapeRegex(any: String): String {
            var regexEscaped = any
            // Backslash comes first so the backslashes inserted for later symbols are not escaped
            // again; replace is literal, so "a.b" becomes "a\.b" and "(x)" becomes "\(x\)".
            val regexSymbols =
                listOf("\\", ".", "*", "+", "?", "^", "$", "(", ")", "[", "]", "{", "}", "|")
            regexSymbols.forEach {
                regexEscaped = regexEscaped.replace(it, "\\$it")
            }
            return regexEscaped
        }

        // Creates the coroutine for the block without going through the context's interceptor
        @JvmStatic
        fun <R, T> createUnintercepted(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>,
        ): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

        // Returns the intercepted continuation, or the continuation itself when it has none
        @JvmStatic
        fun <T> interceptedOrSelf(continuation: Continuation<T>): Continuation<T> =
            continuation.intercepted()

        /**
         * Returns the block's result directly when it finishes without suspending, or the
         * COROUTINE_SUSPENDED marker when it suspends and will resume completion later.
         */
        @JvmStatic
        fun <R, T> startUninterceptedOrReturn(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>,
        ): Any? = block.startCoroutineUninterceptedOrReturn(receiver, completion)
    }
}
