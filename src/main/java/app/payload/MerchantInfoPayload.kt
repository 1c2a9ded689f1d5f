/*
 * Carries the host app's identity and build details as a Payload named merchant, with every field
 * but platform required.
 */
package app.payload

internal data class MerchantInfoPayload(
    val appName: String,
    val packageName: String,
    val version: String,
    val buildNumber: String,
    val minimumOSVersion: String,
    val targetOSVersion: String,
    val kotlinVersion: String,
    val platform: String?
) : Payload {

    /**
     * Some keys differ from property names: appName goes out as name and platform as
     * crossPlatform, and buildNumber precedes packageName in the output order.
     */
    override fun toMap() = linkedMapOf(
        "name" to appName,
        "buildNumber" to buildNumber,
        "packageName" to packageName,
        "version" to version,
        "minimumOSVersion" to minimumOSVersion,
        "targetOSVersion" to targetOSVersion,
        "kotlinVersion" to kotlinVersion,
        "crossPlatform" to platform
    )

    override fun getName() = "merchant"
}
