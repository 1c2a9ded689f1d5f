package app.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.di.ContainerProvider
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import app.prefs.TrackingHelper
import app.prefs.preferencesDataStore
import app.support.JsonErrors
import config.SdkConfig
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import webtrekk.android.sdk.core.WebtrekkImpl

/**
 * The app's Application. It holds the process-wide context that screens check before they are
 * built, opens the preferences DataStore before any screen reads it, sets up the marketing SDK's
 * container (ContainerProvider from an SdkConfig) that PlatformProvider's tracker and the push service read,
 * and the tracking SDK with the app's track ids, has the platform report network changes to
 * NetworkStateMonitor, and hands RxJava's undeliverable errors to the app's handler (JsonErrors).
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
        RxJavaPlugins.setErrorHandler(JsonErrors(this))
        ContainerProvider(SdkConfig(this))
        WebtrekkImpl.getInstance().init(this, TrackingHelper.trackingIds)
        getSystemService(ConnectivityManager::class.java)?.registerNetworkCallback(NetworkStateMonitor.networkRequest, NetworkStateMonitor)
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
