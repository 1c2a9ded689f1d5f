/*
 * A two-case outcome: either an okhttp `Response` or a possibly-null `Throwable`, told apart by
 * matching on the sealed subclasses.
 */
package app.device

import okhttp3.Response

sealed class Result<out E, out V> {
    data class Value<out V : Response>(val value: V) : Result<Nothing, V>()
    data class Error<out E : Throwable>(val error: E?) : Result<E, Nothing>()
}
