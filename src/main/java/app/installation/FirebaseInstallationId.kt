/*
 * Holds a Firebase installation ID and its auth token, either possibly null.
 */
package app.installation

internal data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
