/*
 * Runs the app's launch sequence and decides which screen comes first. On each resume it checks,
 * in a fixed order, for the production instance selector, the first-start welcome wizard and the
 * tracking-cookie screen. Only when none of these applies does it register with
 * NetworkStateMonitor, which then drives onStateChanged. A lost connection opens the offline
 * screen. A live connection refreshes Firebase Remote Config and requests the shop instance for
 * the stored locale, whose outcome reaches ShopInstanceCallback or ShopInstanceErrorCallback. The
 * AppStarter methods let the welcome fragments store first-start flags and the locale before they
 * start the same network-driven loading.
 */
package de.syritia.blaetterkatalog.customer.emp.startup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts

import app.api.ApiErrorParser
import app.api.ThrowableLogger
import app.api.InstanceByLocaleMapper
import app.api.ShopApi

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import app.startup2.AppDataCallback
import app.startup2.AppUpdateInfoCallback
import app.startup2.RemoteConfigListener
import app.startup2.ShopInstanceCallback
import app.startup2.ShopInstanceErrorCallback
import app.startup2.StartUpResultCallback

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import app.prefs.ApiErrorConsumer
import app.prefs.BaseUrlHelper
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import app.prefs.SessionManager
import shop.flow.ShopLoadSubscriber

import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.MaintenanceActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.InstanceByLocaleBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

import dialog.DialogHelper

import app.core.ApplicationHolder

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import navigation.NavigationUtils

import unnamed.ErrorCatalog

import retrofit2.HttpException

import app.storefront.InstanceSelectorDialog

import app.ui2.BaseActivity

import app.welcome.AppStarter
import app.welcome.WelcomeCookieFragment
import app.welcome.WelcomeFragment

/**
 * Acts both as a connectivity listener and as the AppStarter that the welcome fragments report
 * back to.
 */
class StartUpActivity : BaseActivity(), NetworkStateMonitor.StateListener, AppStarter {

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }

    /**
     * Set in onCreate to the shared ApplicationHolder instance, or to a new one when none exists
     * yet.
     */
    var appComponent : ApplicationHolder? =null

    // apply callback to request
    var appDataRequest: Consumer<Any>? = null
    /**
     * Both callbacks are built in onCreate and hold a reference to this activity.
     */
    var updateInfoRequest: Consumer<Any>? = null

    /**
     * Filled from resultLauncher and passed to InstanceSelectorDialog in onResume under
     * "qr_code_url".
     */
    var qrCodeUrl: String? = null
    /**
     * Set to true only by startRegistration.
     */
    var localeChosen: Boolean = false

    /**
     * RESULT_OK from the maintenance screen ends the whole task and removes it from recents,
     * 1000 ms after the result arrives.
     */
    val maintenanceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Finish the task after a short delay.
        if (result.resultCode == RESULT_OK) {
            // Posting on the decor view runs the finish on the main thread once the delay has
            // passed.
            window.decorView.postDelayed({
                finishAndRemoveTask()
            }, 1000)
        }
    }

    /**
     * Launched from onStateChanged when the connection drops, and its result goes to
     * StartUpResultCallback, which is built with this activity.
     */
    val offlineLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StartUpResultCallback(this))

    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Handle the returned Uri
        if (result.resultCode == RESULT_OK) {
            if (result != null && result.data != null) {
                // A missing "online_version" extra becomes an empty string rather than null.
                // Registering with the monitor afterwards restarts the network-driven loading,
                // just as startApp does.
                this.qrCodeUrl = result.data!!.getStringExtra("online_version")?.trim() ?: ""
                NetworkStateMonitor.addListener(this, this)
            }
        }
    }

    /**
     * App version name.
     */
    val version = "26.11"

    /**
     * Logs the error and shows either the maintenance screen or an error dialog.
     */
    fun handleStartupError(message: String, throwable: Throwable) {
        // The key is recorded before the isFinishing check, so the message is kept even when no UI
        // is shown.
        CrashReporting.setKey("StartUp", message)
        if(isFinishing) return

        when(throwable) {
            is HttpException -> {
                // All 5xx responses open the maintenance screen.
                if(throwable.code() >= 500) {
                    // For example, a 503 response opens MaintenanceActivity through
                    // maintenanceLauncher, whose RESULT_OK closes the task.
                    val fallbackIntent = Intent(this, MaintenanceActivity::class.java)
                    NavigationUtils.launchSafely(maintenanceLauncher, fallbackIntent)
                }
                else {
                    // Any code below 500, such as 404, has its response body parsed, and the error
                    // code it contains is mapped through ErrorCatalog to a user-facing message.
                    val apiError = ApiErrorParser.parseErrorResponse(throwable.response())
                    DialogHelper.showErrorDialog(this, DataStorePreferences, ErrorCatalog.message(apiError.code, this))
                }
            }
            else -> {
                // Anything that is not an HttpException, such as a network failure, is logged to
                // crash reporting and shown with one generic string resource.
                CrashReporting.logException(throwable)
                DialogHelper.showErrorDialog(this, DataStorePreferences, getString(R.string.ERROR_10101))
            }
        }
    }

    /**
     * The flags are written synchronously, so the next onResume already skips the welcome wizard
     * and reads this locale.
     */
    override fun startApp(locale: String) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.welcomeCompletedFlag, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, locale)
        NetworkStateMonitor.addListener(this, this)
    }

    /**
     * Returns the locale stored by saveLocale, or else the current default, for example "de_DE".
     * The default may already have been replaced in onCreate.
     */
    override fun resolveLocale(context: Context): String {
        val sharedPref = context.getSharedPreferences("WizardSharedPreference", Context.MODE_PRIVATE)
        val lang: String = sharedPref.getString("welcome_locale_key", Locale.getDefault().toString()) ?: Locale.getDefault().toString()
        return lang
    }

    override fun saveLocale(context: Context, locale: String) {
        //Save the selected language as welcome locale
        val sharedPref = context.getSharedPreferences("WizardSharedPreference", Context.MODE_PRIVATE)
        // commit() writes synchronously, so a resolveLocale call right after this sees the new
        // value.
        sharedPref.edit().putString("welcome_locale_key", locale).commit()
    }

    /**
     * Same sequence as startApp, except that localeChosen is set to true before the locale is
     * stored.
     */
    override fun startRegistration(lang: String) {
        DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.welcomeCompletedFlag, true)
        localeChosen = true
        DataStorePreferences.writeValueBlocking(DataStorePreferences.usedLocale, lang)
        NetworkStateMonitor.addListener(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = applicationContext
        // An existing ApplicationHolder is reused so that only one exists per process.
        val newMembersInjector = ApplicationHolder.instance
        if (newMembersInjector == null) {
            if (context == null) {
                throw RuntimeException("You must pass a context to create a new instance!!")
            }
            appComponent = ApplicationHolder(3)
        } else {
            appComponent = newMembersInjector
        }

        try {
            // Only the two Play Services exceptions are caught. In both cases startup continues
            // after the failure is recorded.
            ProviderInstaller.installIfNeeded(this) // applies updated security provider to Android and subsequently networking
        } catch (e: GooglePlayServicesRepairableException) {
            CrashReporting.setKey("StartUp", "Google play services not installed!")
            CrashReporting.logException(e)
        } catch (e: GooglePlayServicesNotAvailableException) {
            CrashReporting.setKey("StartUp", "Google play services not installed!")
            CrashReporting.logException(e)
        }

        // Matches a launcher MAIN intent arriving while this activity is not the task root, which
        // means the app's task is already running.
        if (!isTaskRoot
            && intent != null
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action != null
            && intent.action == Intent.ACTION_MAIN) {
            val intent = intent
            // Check for notifications and continue with startup if there are some.
            if (intent.extras != null && intent.hasExtra("payload")) {
                // Continue
            } else {
                // StartUpActivity was opened again from launcher icon.
                finish()
                // Finishing here leaves the existing task in front instead of starting the launch
                // sequence a second time.
                return
            }
        }

        // We are activating fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Android requires requestWindowFeature before any content is set, and content is only set
        // later in onResume.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Starts from the system default, which is replaced by the stored locale when there is
        // one.
        var locale = Locale.getDefault().toString()

        if (appComponent != null) {

            // Locale.toString uses underscores ("de_DE") while forLanguageTag expects hyphens
            // ("de-DE"), hence the replace on the next line.
            locale = DataStorePreferences.readLocaleOrDefault(locale)

            // Set a global default locale
            Locale.setDefault(Locale.forLanguageTag(locale.replace('_', '-')))
        }

        // Rebuilt on every onCreate, so they always refer to the current activity instance.
        appDataRequest = AppDataCallback(this)
        updateInfoRequest = AppUpdateInfoCallback(this)
    }

    override fun onResume() {
        // The branches below are checked in order, and each one that matches returns before the
        // network listener is added.
        super.onResume()

        // A stored locale marks the first start as done
        if (DataStorePreferences.readLocaleOrDefault("").isNotEmpty())
            // An empty result from readLocaleOrDefault("") means no locale has been stored yet.
            DataStorePreferences.writeValueBlocking(DataStorePreferences.firstStartDoneFlag, true)

        // Show the instance selector dialog and stop here
        if (BaseUrlHelper.isProductionGms) {

            // In the production GMS build, only the instance selector runs and network loading is
            // never started here.
            val fragmentManager = supportFragmentManager
            val arguments = Bundle()

            qrCodeUrl?.let { arguments.putString("qr_code_url", it) }
            val newFragment = InstanceSelectorDialog()
            newFragment.arguments = arguments
            newFragment.startUpActivity = this
            // A dialog restored by the fragment manager is reused and given this activity instance
            // instead of stacking a second one.
            val shownFragment = fragmentManager.findFragmentByTag("dialog") as InstanceSelectorDialog?
            if (shownFragment == null)
                newFragment.show(fragmentManager, "dialog")
            else
                shownFragment.startUpActivity = this

            return
        }
        else if (!DataStorePreferences.readValueBlocking(DataStorePreferences.firstStartDoneFlag, false)) {

            // We want only one welcomeFragment
            val welcomeFragment: WelcomeFragment? = supportFragmentManager.findFragmentByTag("welcomeWizard") as WelcomeFragment?

            // Choose the correct fragment
            if (welcomeFragment == null) {

                // Load view with initial image without waiting for fragments
                val launchView = layoutInflater.inflate(R.layout.startup_layout, null)
                // Set edge to edge mode
                setContentViewWithEdgeInsets(launchView)
                // Reset the window background
                window.decorView.setBackgroundResource(0)

                // Shown only while firstStartDoneFlag is false; startApp or startRegistration set
                // it once the wizard completes.
                val fragment = WelcomeFragment.WelcomeFragmentFactory.create()

                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.splash_content, fragment, "welcomeWizard")
                fragmentTransaction.commit()
            }

            return
        }
        else if (!DataStorePreferences.hasTrackingCookiesSet()) {
            // We want only one welcomeFragment
            val welcomeCookieFragment: WelcomeCookieFragment? = supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") as WelcomeCookieFragment?

            // Choose the correct fragment
            if (welcomeCookieFragment == null) {

                // Load view with initial image without waiting for fragments
                val launchView = layoutInflater.inflate(R.layout.startup_layout, null)
                // Set edge to edge mode
                setContentViewWithEdgeInsets(launchView)
                // Reset the window background
                window.decorView.setBackgroundResource(0)

                // Reached only after the first start is done but before tracking cookies have been
                // chosen.
                val fragment = WelcomeCookieFragment.create()

                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.splash_content, fragment, "WelcomeCookieFragment")
                fragmentTransaction.commit()
            }
            // While this screen is still attached, even after the choice has been saved, loading
            // does not start here.
            return
        } else if (DataStorePreferences.hasTrackingCookiesSet()
            && supportFragmentManager.findFragmentByTag("WelcomeCookieFragment") is WelcomeCookieFragment) {
            // Nothing to do.
            return
        }

        // Add listener to the Network monitor.
        NetworkStateMonitor.addListener(this, this)
    }

    /**
     * Listening stops on every pause and starts again only through onResume, startApp,
     * startRegistration or resultLauncher.
     */
    override fun onPause() {
        super.onPause()

        // Remove listener from the Network monitor.
        NetworkStateMonitor.removeListener(this)
    }

    /**
     * Receives each connectivity change while this activity is registered with
     * NetworkStateMonitor.
     */
    override fun onStateChanged(connected: Boolean) {
        if(!connected) {
            // Back on the offline screen (result 123) closes the start.
            val intent = DialogHelper.createOfflineIntent(this, DataStorePreferences, true)
            // The offline screen's result is handled by StartUpResultCallback through
            // offlineLauncher.
            NavigationUtils.launchSafely(offlineLauncher, intent)
        } else {
            // Get Remote Config instance.
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            // Fetch them data from the Firebase Remote Config
            val cacheExpiration = TimeUnit.HOURS.toSeconds(12)
            // 12 hours gives a minimum fetch interval of 43,200 seconds, so fetches made within
            // that window are served from the cache.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpiration)
                .build()
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            // Defaults from remote_config_defaults apply until a fetched value has been activated.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // Fetch remoteConfig data
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigListener())

            // fetchAndActivate runs asynchronously, so this read sees the previously activated
            // values or the defaults. A false flag turns dark mode off, and a true flag leaves the
            // stored setting unchanged.
            if(!FirebaseRemoteConfig.getInstance().getBoolean("darkmode_featureFlag"))
                DataStorePreferences.writeValueBlocking(DataStorePreferences.darkModeEnabled, false)

            // Load the shop instance for the locale
            val locale = DataStorePreferences.readLocaleOrDefault(Locale.getDefault().toString())
            // The request goes through the session's API holder, whose target is cast to ShopApi.
            val sessionManager: SessionManager = SessionManager.getInstance()

            val successCallback = ShopInstanceCallback(this@StartUpActivity)
            // The request sends the locale in both body fields and runs on the io scheduler, with
            // results delivered on the main thread. ShopLoadSubscriber and ApiErrorConsumer hand
            // the outcome to these callbacks. AutoDispose ends the subscription at the lifecycle
            // event that matches the one in which it was made.
            val errorCallback = ShopInstanceErrorCallback(this@StartUpActivity)
            (sessionManager.apiHolder.target as ShopApi)
                .getInstanceByLocale(InstanceByLocaleBody(locale, locale))
                .map(InstanceByLocaleMapper)
                .doOnError(ThrowableLogger)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle)))
                .subscribe(ShopLoadSubscriber(sessionManager, successCallback), ApiErrorConsumer(sessionManager, errorCallback))
        }
    }

}
