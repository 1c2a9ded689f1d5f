/*
 * Pairs a non-null key with a nullable value, and equality compares both fields.
 */
package data.requests

data class PutDataRequest(
    val key: String,
    val value: String?,
)
