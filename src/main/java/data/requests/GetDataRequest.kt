/*
 * Immutable value holding one non-null key, with equality derived from that key.
 */
package data.requests

data class GetDataRequest(
    val key: String,
)
