/*
 * Serializable description of the running device: its environment, OS name, OS version and model.
 */
package app.details

import android.os.Build
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.models.DeviceDetails")
internal data class DeviceDetails(
    val environment: String?,
    val os: String?,
    val osVersion: String?,
    val model: String?
) {
    /**
     * Fills os with the literal "android" and osVersion with the platform's release string, so
     * callers pass only environment and model.
     */
    constructor(environment: String?, model: String?) : this(environment, "android", Build.VERSION.RELEASE, model)
}
