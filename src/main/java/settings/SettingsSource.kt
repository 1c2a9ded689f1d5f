/*
 * Exposes nullable session and sampling settings alongside a suspending refresh operation.
 */
package settings

import kotlin.time.Duration

interface SettingsSource {
    val sessionsEnabled: Boolean?
    val sessionTimeout: Duration?
    val samplingRate: Double?
    suspend fun refresh()
}
