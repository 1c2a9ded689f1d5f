package app.delegates

import android.content.res.Resources
import android.net.Uri
import android.os.Build
import app.device.DeviceInfo
import app.device.JsonConfigs
import app.device.ReferenceDelegate
import app.image.ContainerFactory as DependencyContainer
import app.image.ContainerFactory
import app.integration2.NetworkConfig
import app.logging2.EventLogMapper
import logging.logError
import app.payload.ExtendedDeviceInfoPayload
import app.util.CustomTabsUtil
import app.util.RedirectIntentValidator
import analytics2.BridgeEvent
import com.klarna.mobile.sdk.activity.KlarnaAuthenticationRedirectReceiverActivity
import com.klarna.mobile.sdk.api.KlarnaMobileSDKCommon
import com.klarna.mobile.sdk.api.KlarnaTheme
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import router.MessageHandler
import router.NativeMessageRouter
import messaging.WebViewMessage
import org.json.JSONArray

/**
 * Answers each message whose action is "handshake" with one response back to the sender. The
 * response holds a map that describes the native side, the host app, the OS, the device, the
 * supported features, the theme and the product options. For one wrapper component it then also
 * logs device display data.
 */
class HandshakeHandler(containerFactory: ContainerFactory) : MessageHandler {

    /**
     * The container is read through ReferenceDelegate and may be null. Every use below goes
     * through a safe call, so a missing container leaves the matching handshake values null
     * instead of failing.
     */
    val dependencyContainer: DependencyContainer? by ReferenceDelegate(containerFactory)

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "handshake"
    }

    override fun handleMessage(message: WebViewMessage, router: NativeMessageRouter) {
        // The sender is kept here because the response built further down is also named `message`
        // and hides the parameter.
        val componentName = message.sender

        // A refresh runs on every handshake, before the reply is built. It is skipped when the
        // container or its experiments are null.
        dependencyContainer?.getExperiments()?.refresh()

        // Features go into a list first so the conditional entry can be added. They are then
        // copied into a JSONArray, whose toString sends them as one JSON array string, e.g.
        // ["experiments", …, "content-sharing", "authentication-browser"].
        val internalFeatures = JSONArray()
        val features = arrayListOf(
            "experiments",
            "api-features",
            "application-foreground",
            "sdk-version-fix",
            "sandboxed-internal-browser",
            "content-sharing"
        )

        if (canAuthenticateInCustomTabs()) {
            features.add("authentication-browser")
        }

        features.forEach { internalFeatures.put(it) }

        // When the container, config, integration info or platform is null, NATIVE_NAME maps to
        // null.
        val integrationPlatform = (dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.integrationInfo?.platform

        // Made mutable so the redirect URI can be added afterwards. Values are strings or null:
        // the build number is sent as the text "100", DEVICE_NAME falls back to "not-available",
        // and THEME uses the default theme when none is configured.
        val handshakeData = mapOf(
            Native.NATIVE_NAME to (integrationPlatform?.name),
            Native.NATIVE_VERSION to "2.10.0",
            Native.NATIVE_BUILD_NUMBER to 100.toString(),
            Native.MERCHANT_APP_NAME to DeviceInfo.getAppLabel(),
            Native.MERCHANT_APP_ID to DeviceInfo.getPackageName(),
            Native.MERCHANT_APP_VERSION to DeviceInfo.getAppVersionName(),
            Native.MERCHANT_APP_BUILD_NUMBER to DeviceInfo.getAppVersionCode(),
            Native.MERCHANT_RETURN_URL to (dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.merchantReturnUrl,
            Native.OS_NAME to "android",
            Native.OS_VERSION to Build.VERSION.RELEASE,
            Native.DEVICE_NAME to (Build.MODEL ?: "not-available"),
            Native.SDK_VERSION to getUserAgentBuilder(
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                (dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.appInfo?.name,
            ),
            Native.FEATURES to internalFeatures.toString(),
            Native.PRODUCT_OPTIONS to getStringifiedProductOptions(sender = componentName),
            Native.THEME to ((dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.theme ?: KlarnaTheme.default).toString(),
        ).toMutableMap()

        val application = KlarnaMobileSDKCommon.application
        // Built as "<scheme from resources>://<packageName>". It is null when no application is
        // set.
        val redirectUri = application?.let {
            it.getString(R.string.authentication_redirect_url_scheme) + "://" + it.packageName
        }

        // The check runs again here, reading the application at this moment. The key is left out
        // unless both conditions hold.
        if (canAuthenticateInCustomTabs() && redirectUri != null) {
            handshakeData[Native.AUTHENTICATION_BROWSER_REDIRECT_URI] = redirectUri
        }

        // Inside the initializer, `message.sender` and `message.messageId` still refer to the
        // incoming message. The response is therefore addressed to the requesting component and
        // carries the request's messageId.
        val message = WebViewMessage(
            Native.HANDSHAKE_RESPONSE,
            Native.NATIVE_COMPONENT,
            message.sender,
            message.messageId,
            handshakeData,
            null
        )
        // The response is sent before any device data is logged.
        router.sendToController(message)

        if (componentName == "KlarnaPaymentsWrapper") {
            // Log the device hardware data once a ready receiver for the component exists
            val hasKPResponder = router.controllerRef.get()?.receivers?.any {
                it.componentName == "KlarnaPaymentsWrapper" &&
                    it.ready
            } ?: false

            if (hasKPResponder) {
                dependencyContainer?.getEventSink()?.logEvent(
                    builder = EventLogMapper.toLogEntry(event = BridgeEvent.DEVICE_DATA_SENT).apply {
                        // Resources.getSystem() gives metrics for the whole device display, not
                        // scaled by the app's own configuration.
                        val metrics = Resources.getSystem().displayMetrics
                        addPayload(
                            payload = ExtendedDeviceInfoPayload(
                                model = Build.MODEL ?: "not-available",
                                density = metrics?.density,
                                densityDpi = metrics?.densityDpi,
                                scaledDensity = metrics?.scaledDensity,
                                xdpi = metrics?.xdpi,
                                ydpi = metrics?.ydpi,
                                heightPixels = metrics?.heightPixels,
                                widthPixels = metrics?.widthPixels,
                                runningOnEmulator = DeviceInfo.isEmulator
                            )
                        )
                    }
                )
            }
        }
    }

    // The authentication browser is usable only if custom tabs exist and the redirect reaches the receiver activity
    private fun canAuthenticateInCustomTabs(): Boolean {
        val context = KlarnaMobileSDKCommon.application
        return context?.let {
            // Both checks must pass. Any Throwable raised while the redirect activity is validated
            // counts as false, and a null application also gives false.
            CustomTabsUtil.hasCustomTabPackages(context) && try {
                RedirectIntentValidator.hasExportedActivity(
                    context,
                    Uri.parse(RedirectIntentValidator.getRedirectUrl()),
                    KlarnaAuthenticationRedirectReceiverActivity::class.java.name
                )
            } catch (e: Throwable) {
                false
            }
        } ?: false
    }

    /**
     * JSON keys come from the property names klarnaInitData, merchantHandlesEPM and
     * merchantHandlesValidationErrors.
     */
    @Serializable
    @SerialName("com.klarna.mobile.sdk.core.natives.delegates.HandshakeDelegate.HandshakeProductOptions")
    class HandshakeProductOptions(
        val klarnaInitData: JsonElement?,
        val merchantHandlesEPM: Boolean?,
        val merchantHandlesValidationErrors: Boolean?
    )

    /**
     * Always returns a string. If serialization fails, the failure is logged and "{}" is returned.
     */
    private fun getStringifiedProductOptions(sender: String?): String {
        val productOptions = (dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.productOptions
        val integrationInfo = (dependencyContainer?.getNetworkConfigProvider() as NetworkConfig?)?.integrationInfo

        /**
         * Init data is filled only for the two payments senders. Both checkout flags are filled
         * only for the sender matched by isKCO; for any other sender every field stays null.
         */
        val isKPOrKPWrapper = sender in listOf("KlarnaPaymentsWrapper", "KlarnaPayments")
        val isKCO = sender == "KCO"

        var klarnaInitData: JsonElement? = null
        if (isKPOrKPWrapper) {
            val initData = productOptions?.paymentOptions?.initData
            val parsedInitData = initData?.let {
                try {
                    // Parsing is lenient and any failure is logged and turned into null. For
                    // example, "{\"a\":1}" is kept as an object, while "[1]" or unparsable text is
                    // sent as the string itself. A null initData becomes JsonPrimitive(null),
                    // which is JsonNull.
                    JsonConfigs.lenientJson.decodeFromString(JsonElement.serializer(), initData)
                } catch (e: Throwable) {
                    JsonConfigs.logError("Failed to parse json from string: ${e.message}")
                    null
                }
            }
            // Init data that is not a JSON object is sent as a plain string
            klarnaInitData = if (parsedInitData is JsonObject) {
                parsedInitData
            } else {
                JsonPrimitive(initData)
            }
        }

        val handshakeProductOptions = HandshakeProductOptions(
            klarnaInitData = klarnaInitData,
            merchantHandlesEPM = if (isKCO) productOptions?.checkoutOptions?.merchantHandlesEPM else null,
            merchantHandlesValidationErrors = if (isKCO) productOptions?.checkoutOptions?.merchantHandlesValidationErrors else null
        )

        val stringifiedProductOptions = try {
            // Encoding uses the strict Json configuration.
            JsonConfigs.strictJson.encodeToString(HandshakeProductOptions.serializer(), handshakeProductOptions)
        } catch (e: Throwable) {
            JsonConfigs.logError("Failed to serialize object to string: ${e.message}")
            null
        }

        return stringifiedProductOptions ?: "{}"
    }

    /**
     * Builds the text sent under SDK_VERSION. For example, model "M100", manufacturer "Maker", OS
     * "14", label "App" at version "1.2" and no wrapper give "In-App SDK 2.10.0 (Maker M100;
     * android 14; App 1.2; )". With wrapper "W" it ends in "1.2; W;)".
     */
    private fun getUserAgentBuilder(
        deviceModel: String?,
        androidOsVersion: String,
        deviceManufacturer: String,
        wrapperAppName: String?,
    ): String {
        // The check is case-sensitive. A model "Maker M100" contains the manufacturer and is used
        // as is; "maker M100" does not, so the manufacturer is put in front of it.
        val modelContainsManufacturer = deviceModel?.contains(deviceManufacturer) ?: false
        val deviceInfo = if (deviceModel == null) {
            deviceManufacturer
        } else if (modelContainsManufacturer) {
            deviceModel
        } else {
            "$deviceManufacturer $deviceModel"
        }

        return "In-App SDK 2.10.0 (" +
            deviceInfo.plus("; android ").plus("$androidOsVersion; ") +
            DeviceInfo.getAppLabel().plus(" ").plus("${DeviceInfo.getAppVersionName()}; ") +
            (wrapperAppName?.plus(";") ?: "") +
            ")"
    }

    companion object {
        /**
         * Holds the map keys of the handshake response together with the response action and the
         * sender name. SDK_VERSION is the key under which the user-agent text is sent.
         */
        internal sealed class Native {
            companion object {
                val HANDSHAKE_RESPONSE = "handshakeResponse"
                val SDK_VERSION = "Klarna-In-App-SDK"
                val NATIVE_COMPONENT = "Native"
                val NATIVE_VERSION = "nativeVersion"
                val NATIVE_BUILD_NUMBER = "nativeBuildNumber"
                val MERCHANT_APP_NAME = "merchantAppName"
                val MERCHANT_APP_ID = "merchantAppID"
                val MERCHANT_APP_VERSION = "merchantAppVersion"
                val MERCHANT_APP_BUILD_NUMBER = "merchantAppBuildNumber"
                val OS_NAME = "osName"
                val OS_VERSION = "osVersion"
                val DEVICE_NAME = "deviceName"
                val NATIVE_NAME = "nativeName"
                val PRODUCT_OPTIONS = "productOptions"
                val FEATURES = "features"
                val THEME = "theme"
                val MERCHANT_RETURN_URL = "merchantReturnURL"
                val AUTHENTICATION_BROWSER_REDIRECT_URI = "authenticationBrowserRedirectUri"
            }
        }
    }
}
