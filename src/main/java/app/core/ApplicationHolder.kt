package app.core

import android.app.Application
import android.content.Context
import app.di.ContainerProvider
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.preferencesDataStore
import config.SdkConfig

/**
 * The app's Application. It holds the process-wide context that screens check before they are
 * built, opens the preferences DataStore before any screen reads it, and sets up the marketing SDK's
 * container (ContainerProvider from an SdkConfig) that PlatformProvider's tracker and the push service read.
 */
class ApplicationHolder(val mode: Int = 0) : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        appContext = this
        application = this
        DataStorePreferences.prefDataStore = preferencesDataStore
        CrashReporting.init()
        ContainerProvider(SdkConfig(this))
    }

    companion object {
        @JvmField
        var instance: ApplicationHolder? = null

        @JvmField
        var context: Context? = null

        @JvmField
        var appContext: Context? = null

        @JvmField
        var application: Application? = null
    }
}
