/*
 * Serializable kinds of device environment; each constant's name is its serialized form.
 */
package app.details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.klarna.mobile.sdk.core.natives.models.MobileDeviceEnvironment")
internal enum class MobileDeviceEnvironment {
    physical,
    emulator,
    simulator
}
