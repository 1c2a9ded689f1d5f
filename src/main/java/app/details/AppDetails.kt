/*
 * Serializable record of the host app's label, version and package name.
 */
package app.details

import kotlinx.serialization.Serializable

@Serializable
internal data class AppDetails(
    val name: String?,
    val version: String?,
    val packageName: String?
)
