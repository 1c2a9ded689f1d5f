/*
 * Keeps the app's settings in one Preferences DataStore and gives Java and Kotlin callers typed
 * keys plus blocking and suspending read and write helpers. Most getters wrap a single
 * `data.first()` snapshot in `runBlocking(Dispatchers.IO)`, so they block the calling thread until
 * the store answers. Structured values such as navigation content are stored as JSON strings and
 * turned back into objects with Gson through `readValue`. The cookie helpers write the declined
 * cookie terms into the store, rebuild them as a JSON-like array, and pass them to the WebView's
 * `CookieManager`. `prefDataStore` must be assigned before any member that reads or writes it is
 * called.
 */
package app.prefs

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.CookieItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Customer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

object DataStorePreferences {
    /**
     * Must be assigned before the first read or write; any earlier access throws
     * `UninitializedPropertyAccessException` because the property is `lateinit`.
     */
    lateinit var prefDataStore: DataStore<Preferences>
    val gson: Gson = GsonProvider.getGson()
    /**
     * Exposes the object as a static field, so Java code can write `DataStorePreferences.instance`
     * instead of going through `INSTANCE`.
     */
    @JvmField val instance: DataStorePreferences = this

    //Global
    val firstStartDoneFlag = booleanPreferencesKey("FIRST_START_DONE_FLAG")
    /**
     * The string given to each key factory is the name the value is stored under, so changing it
     * leaves values that were saved earlier unread.
     */
    val welcomeCompletedFlag = booleanPreferencesKey("WELCOME_COMPLETED_FLAG")
    @JvmField val usedLocale = stringPreferencesKey("USED_LOCALE_KEY")

    //Global - Customer related
    @JvmField val apiUrl = stringPreferencesKey("API_URL_KEY")
    @JvmField val isBscShop = booleanPreferencesKey("IS_BSC_SHOP_KEY")
    @JvmField val hasRetourePortal = booleanPreferencesKey("HAS_RETOURE_PORTAL_KEY")
    @JvmField val retoureUrl = stringPreferencesKey("RETOURE_URL_KEY")
    @JvmField val logoImagePath = stringPreferencesKey("LOGO_IMAGE_PATH")
    @JvmField val instanceName = stringPreferencesKey("INSTANCE_NAME_KEY")
    val shopSwitchDeepLinkUrl = stringPreferencesKey("shopSwitchDeepLinkUrlKey")

    //Update related
    val lastUsedAppUpdateVersion = stringPreferencesKey("last_used_app_update_version")
    val smallAppUpdateInformation = booleanPreferencesKey("small_app_update_information")
    @JvmField val showAppUpdateInformation = booleanPreferencesKey("show_app_update_information")
    /**
     * Integer counter key; like every key here, reading it returns null until something has been
     * written.
     */
    val appUpdateStartAppCounter = intPreferencesKey("appupdatedialogstartappcounter")
    /** The version number StartFragmentClickListener writes (1). */
    val lastVersion = intPreferencesKey("lastVersion")

    //Rating dialog related
    val appRatingStartAppCounter = intPreferencesKey("appratingdialogstartappcounter")
    val appRatingDialogDisplayed = booleanPreferencesKey("appratingdialogdisplayed")

    //Settings related
    val darkModeEnabled = booleanPreferencesKey("darkModeEnabled")
    @JvmField val pushEnabled = booleanPreferencesKey("pushEnabled")
    @JvmField val vibrationOn = booleanPreferencesKey("vibration_on")
    val empFontLogoEnabled = booleanPreferencesKey("empfontlogoenabled")
    val empFontLogoName = stringPreferencesKey("empfontlogoname")
    @JvmField val voucherExplainOverlayShown = booleanPreferencesKey("voucherexplainoverlayshown")

    //Barcode scanner
    val showBarcodeScannerInfo = booleanPreferencesKey("showBarcodeScannerInfo")

    //BSC related
    val bscActive = booleanPreferencesKey("bscActive")
    val bscCustomerId = stringPreferencesKey("bscCustomerId")
    val bscFirstName = stringPreferencesKey("bscFirstName")
    val bscLastName = stringPreferencesKey("bscLastName")
    val bscValidityDate = stringPreferencesKey("bscValidityDate")

    //Saved customer data
    val loginName = stringPreferencesKey("loginname")
    val customerEmail = stringPreferencesKey("customerEmail")
    val customerGravatarUrl = stringPreferencesKey("customerGravatarUrl")
    val latestLoginType = stringPreferencesKey("latestLoginType")

    //Auth related
    @JvmField val deviceToken = stringPreferencesKey("device_token")
    @JvmField val deviceTokenExpires = longPreferencesKey("device_token_expires")
    @JvmField val refreshToken = stringPreferencesKey("refresh_token")
    @JvmField val settingsLoggedIn = booleanPreferencesKey("KEY_SETTINGS_LOGGED_IN")
    @JvmField val saltedHash = stringPreferencesKey("saltedHash")

    //Security feature related
    @JvmField val secFeatureValue = stringPreferencesKey("SEC_FEATURE_VALUE")

    //WebView related
    @JvmField val hasTrackingCookiesSet = booleanPreferencesKey("hasTrackingCookiesSet")
    /**
     * The stored string is used as the cookie name in `saveCookieSelection`; an empty name results
     * when it has never been set.
     */
    val disallowedCookies = stringPreferencesKey("disallowedCookiesKey")

    val serviceButtonVisibility = stringPreferencesKey("serviceButtonVisibilityKey")
    val trackingSettingsTitle = stringPreferencesKey("trackingSettingsTitleKey")
    /**
     * An empty value means the category was selected; a non-empty value holds the term that
     * `readCookieTerms` reports.
     */
    val analyseCookieTerm = stringPreferencesKey("analyseCookieTerm")
    val marketingCookieTerm = stringPreferencesKey("marketingCookieTerm")

    /**
     * Holds Gson JSON that `readNavigationContent` parses; an empty or missing value reads back as
     * null.
     */
    val navigationContent = stringPreferencesKey("navigationContent")
    val navigationFavorite = stringPreferencesKey("navigationFavoriteKey")
    val currentAppVersionFeatures = stringPreferencesKey("current_app_version_features")
    val myEmpListSections = stringPreferencesKey("MY_EMP_LIST_SECTIONS")

    val version = stringPreferencesKey("version")
    private val baseConfigUpdate = stringPreferencesKey("baseconfigupdates")
    val storefrontPass = stringPreferencesKey("storefront_pass")
    val debugUrlPath = stringPreferencesKey("debug_url_path")

    /**
     * Removes the stored customer data, and with clearAll also the device and refresh tokens.
     */
    suspend fun clearUserData(clearAll: Boolean) {
        // `edit` passes the mutable preferences to the object built by
        // `ClearUserDataAsync(clearAll)`, and all of its changes are committed together in one
        // write.
        prefDataStore.edit { ClearUserDataAsync(clearAll)(it) }
    }

    suspend fun setBscMembership(active: Boolean) {
        // The two writes run in order, first false and then `active`, so `active` is the value
        // left in the store.
        writeValueBlocking(bscActive, false)
        prefDataStore.updateData { pref ->
            pref.toMutablePreferences().apply {
                set(bscActive, active)
            }
        }
    }

    @JvmStatic fun readDeviceToken(): String? {
        return readValueBlocking(deviceToken)
    }

    @JvmStatic fun readApiUrl(): String? {
        // `first()` takes the current snapshot of the store, and `runBlocking` holds the caller
        // until it arrives; this returns null when no URL is stored.
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[apiUrl] }.first()
        }
    }

    fun readBscFirstName(): String? {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[bscFirstName] }.first()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> readValue(key: Preferences.Key<String>, type: Type): T? {
        // A missing key or a failed read gives "", which is turned into null below instead of
        // being handed to Gson.
        val jsonValue = readValueBlocking(key)
        if (jsonValue.isNotEmpty()) {
            // The unchecked cast relies on the caller passing a `Type` that matches `T`; a
            // mismatch shows up only where the result is used.
            return gson.fromJson(jsonValue, TypeToken.get(type) as TypeToken<T>)
        }
        return null
    }

    fun readDebugUrlPath(): String? {
        return readValueBlocking(debugUrlPath)
    }

    fun readCookieTerms(): String {
        // Builds a JSON-style array from the two stored terms. For example, "a" and "m" give
        // `["a", "m"]`, only "m" gives `["m"]`, and both empty give `[]`.
        var cookieTerms = "["
        val analyseCookies = readValueBlocking(analyseCookieTerm)
        val marketingCookies = readValueBlocking(marketingCookieTerm)
        if (analyseCookies.isNotEmpty()) {
            cookieTerms = "$cookieTerms\"$analyseCookies\""
        }
        if (marketingCookies.isNotEmpty()) {
            if (analyseCookies.isNotEmpty()) {
                cookieTerms = "$cookieTerms, "
            }
            cookieTerms = "$cookieTerms\"$marketingCookies\""
        }
        cookieTerms += "]"
        return cookieTerms
    }

    fun readLogoImagePath(): String? {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[logoImagePath] }.first()
        }
    }

    fun readLatestLoginType(): String? {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[latestLoginType] ?: "" }.first()
        }
    }

    @JvmStatic fun readNavigationContent(): NavigationHolder? {
        val type = object : TypeToken<NavigationHolder?>() {}.type
        return readValue(navigationContent, type)
    }

    fun readNavigationFavorite(): NavigationFavoriteHolder? {
        val type = object : TypeToken<NavigationFavoriteHolder?>() {}.type
        return readValue(navigationFavorite, type)
    }

    @JvmStatic fun readSaltedHash(): String? {
        return readValueBlocking(saltedHash)
    }

    @JvmStatic fun readSecFeatureValue(): String? {
        return readValueBlocking(secFeatureValue)
    }

    fun readStorefrontPass(): String? {
        return readValueBlocking(storefrontPass)
    }

    @JvmStatic fun readLocaleOrDefault(defaultLocale: String): String {
        return readValueBlocking(usedLocale, defaultLocale)
    }

    fun isBscActive(): Boolean {
        return runBlocking(Dispatchers.IO) {
            // When no value has been stored yet, this reports false.
            prefDataStore.data.map { it[bscActive] ?: false }.first()
        }
    }

    fun areBscMembershipForShopAvailable(): Boolean {
        return runBlocking(Dispatchers.IO) {
            // `&&` short-circuits, so `isBscActive` is only read when `isBscShop` is true; each
            // call blocks by itself inside this outer `runBlocking`.
            isBscShop() && isBscActive()
        }
    }

    fun isPushEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            // Unlike most flags here, push notifications count as enabled when nothing is stored.
            prefDataStore.data.map { it[pushEnabled] ?: true }.first()
        }
    }

    fun hasTrackingCookiesSet(): Boolean {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[hasTrackingCookiesSet] ?: false }.first()
        }
    }

    fun isBscShop(): Boolean {
        return runBlocking(Dispatchers.IO) {
            // When no value is stored, the shop counts as a BSC shop.
            prefDataStore.data.map { it[isBscShop] ?: true }.first()
        }
    }

    fun isDarkModeEnabled(): Boolean {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[darkModeEnabled] ?: false }.first()
        }
    }

    @JvmStatic fun isLoggedIn(): Boolean {
        return runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[settingsLoggedIn] ?: false }.first()
        }
    }

    @JvmStatic fun saveCookieSelection(
        stationCookies: CookieItem?,
        marketingCookies: CookieItem?
    ): Pair<Boolean?, Boolean?> {
        var stationCookieSelectionChanged = false
        var marketingCookieSelectionChanged = false
        // A null item leaves its stored term unchanged. A selected item clears the term and marks
        // the category changed. A deselected item stores its key, or a fixed fallback name when
        // the key is null.
        if (stationCookies != null) {
            if (stationCookies.selected) {
                writeValueBlocking(analyseCookieTerm, "")
                stationCookieSelectionChanged = true
            } else {
                writeValueBlocking(analyseCookieTerm, stationCookies.key ?: "analyse_cookies")
            }
        }
        if (marketingCookies != null) {
            if (marketingCookies.selected) {
                writeValueBlocking(marketingCookieTerm, "")
                marketingCookieSelectionChanged = true
            } else {
                writeValueBlocking(marketingCookieTerm, marketingCookies.key ?: "marketing_cookies")
            }
        }

        // `URLEncoder` uses form encoding, which turns spaces into "+", so they are swapped for
        // %20. For example, `["a", "m"]` becomes `%5B%22a%22%2C%20%22m%22%5D`.
        val cookieTermsString = URLEncoder.encode(readCookieTerms(), StandardCharsets.UTF_8.name())
            .replace("+", "%20")
        // Falls back to an empty cookie name when the key has never been written.
        val disallowedCookiesString: String = runBlocking(Dispatchers.IO) {
            prefDataStore.data.map { it[disallowedCookies] }.first() ?: ""
        }
        val mainHandler = Handler(Looper.getMainLooper())
        val webViewCookieManager = CookieManager.getInstance()
        // Hands the declined cookie terms to the web view
        webViewCookieManager.setCookie(
            readApiUrl(), "$disallowedCookiesString=$cookieTermsString;",
            BooleanValueCallback()
        )
        // First: analyse cookies accepted, second: marketing cookies accepted
        return Pair(stationCookieSelectionChanged, marketingCookieSelectionChanged)
    }

    private suspend fun <T> writeValue(key: Preferences.Key<T>, value: T) {
        // `updateData` copies the current preferences, sets the one key, and commits the copy as a
        // single transaction.
        prefDataStore.updateData { pref ->
            pref.toMutablePreferences().apply {
                set(key, value)
            }
        }
    }

    @JvmStatic fun <T> writeValueBlocking(key: Preferences.Key<T>, value: T) {
        // Blocks the calling thread on the IO dispatcher until the write has been committed.
        runBlocking(Dispatchers.IO) {
            writeValue(key, value)
        }
    }

    suspend fun saveBscCustomer(customer: Customer, loggedIn: Boolean, empDate: EmpDate) {
        // Each `writeValue` commits separately, in this order; a reader running between two writes
        // sees only the keys written so far.
        writeValue(bscCustomerId, customer.customerId)
        writeValue(bscFirstName, customer.firstName)
        writeValue(bscLastName, customer.lastName)
        writeValue(bscActive, loggedIn)
        // The expiry is stored as display text in the medium date style of the device's default
        // locale, not as a timestamp.
        val formatter = org.joda.time.format.DateTimeFormat.mediumDate()
        val dateTimeFormatter = formatter.withLocale(Locale.getDefault())
        val expiry = dateTimeFormatter.print(empDate.date)
        writeValue(bscValidityDate, expiry)
        writeValue(customerEmail, customer.email)
        writeValue(customerGravatarUrl, customer.gravatarUrl)
    }

    fun <T> readValueBlocking(key: Preferences.Key<T>, defaultValue: T): T {
        return runBlocking(Dispatchers.IO) {
            // Returns the stored value, or `defaultValue` when the key is missing or reading the
            // store throws.
            prefDataStore.data
                .map { it[key] ?: defaultValue }
                // Falls back to the default value if the data store cannot be read
                .catch { emit(defaultValue) }
                .first()
        }
    }

    /**
     * A missing key or a failed read yields an empty string here, never null, even where callers
     * declare `String?`.
     */
    fun readValueBlocking(key: Preferences.Key<String>): String = readValueBlocking(key, "")

}
