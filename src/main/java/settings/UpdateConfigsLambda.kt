package settings

/**
 * Ignores the current data and always returns the data passed to the constructor.
 */
class UpdateConfigsLambda(private val config: SettingsData) {
    // Replaces the stored data with [config]; the current value is ignored.
    suspend operator fun invoke(current: SettingsData): SettingsData = config
}
