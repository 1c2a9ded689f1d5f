/*
 * Device payload tagged "device"; the public constructor takes only the model, fixing system to
 * "android" and osVersion to the running Build.VERSION.RELEASE.
 */
package app.payload

import android.os.Build

data class DeviceInfoPayload private constructor(
    val system: String,
    val model: String,
    val osVersion: String?
) : Payload

{
    constructor(model: String) : this("android", model, Build.VERSION.RELEASE)

    override fun getType(): String = "device"

    override fun toMap(): LinkedHashMap<String, String?> = linkedMapOf(
        "system" to system,
        "model" to model,
        "osVersion" to osVersion
    )
}
