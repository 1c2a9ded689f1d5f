/*
 * Routes RxJava results and activity results for several screens by kind. For settings, a
 * successful app-update response has its feature list serialized with the shared Gson and written
 * to preferences before the shop instance is saved. For passkey recovery, a failure resets the
 * stored device-token expiry to 0, hides loading, and either parses the HTTP error body or logs
 * the throwable. Other kinds forward the throwable to target as a consumer, and onActivityResult
 * hands file-chooser results to the browser fragment's pending WebView callback.
 */
package app.ui

import app.api.ApiErrorParser
import app.prefs.DataStorePreferences
import app.prefs.CrashReporting
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import android.webkit.WebChromeClient
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

/**
 * kind 1 expects a SettingsFragment and a ShopResponse, 2 a PasskeyRecoveryFragment and a
 * Throwable, any other value a Throwable consumer and a Throwable. onActivityResult ignores
 * kind.
 */
class ResultDispatcher(
    val target: Any,
    val kind: Int
) : Consumer<Any>,
    ActivityResultCallback<ActivityResult> {

    override fun accept(obj: Any) {
        when (kind) {

            1 -> {
                val fragment = target as SettingsFragment

                val result = obj as ShopResponse<*>

                if (result.isSuccess) {
                    // A successful response is expected to carry an AppUpdateInformationResponse
                    // with non-null features; otherwise the cast or the !! throws.
                    val data = result.data as AppUpdateInformationResponse
                    val features = data.features
                    val json = DataStorePreferences.gson.toJson(features!!)
                    DataStorePreferences.writeValueBlocking(
                        DataStorePreferences.currentAppVersionFeatures,
                        json
                    )
                }
                // saveShopInstance runs whether or not the response succeeded.
                fragment.saveShopInstance()
                return
            }

            2 -> {
                val fragment = target as PasskeyRecoveryFragment
                val throwable = obj as Throwable

                CrashReporting.loggingEnabled

                // The expiry is reset to 0 before any error handling, for every throwable.
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.deviceTokenExpires,
                    0L
                )

                fragment.hideLoading()

                // Only HttpException carries an error response to parse; any other throwable is logged
                // with its stack trace.
                if (throwable is HttpException) {
                    ApiErrorParser.parseErrorResponse(throwable.response())
                } else {
                    CrashReporting.log(
                        "startRegistration() failed and throwable is no HttpException"
                    )
                    CrashReporting.logException(throwable)
                }

                return
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val consumer = target as Consumer<Throwable>
                val throwable = obj as Throwable

                // Both branches pass the same throwable on to the consumer; only an HttpException
                // has its error response parsed first.
                if (throwable is HttpException) {
                    ApiErrorParser.parseErrorResponse(throwable.response()).toString()
                    CrashReporting.loggingEnabled
                    consumer.accept(throwable)
                } else {
                    consumer.accept(throwable)
                }
                return
            }
        }
    }

    override fun onActivityResult(o: ActivityResult) {
        val fragment = target as BrowserFragment
        val e = o

        // parseResult turns the result code and intent into the selected URIs, or null when
        // nothing was chosen, in the form the WebView file chooser expects.
        val uris = WebChromeClient.FileChooserParams.parseResult(
            e.resultCode,
            e.data
        )

        // If no file-chooser callback is pending, the result is dropped.
        fragment.filePathCallback?.onReceiveValue(uris)
    }
}
