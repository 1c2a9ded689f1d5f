/*
 * Helpers for leaving the app toward browsers, PDF viewers or the start screen, plus a user-agent
 * builder and snackbar display. openUrl routes a link by its shape. tel: links lose their
 * separators and open in a Custom Tab, .pdf links go to openPdf, and all others open in a Custom
 * Tab. If no app can show a Custom Tab, the user gets a toast in the stored app locale instead of
 * the system one. Locale lists and the PDF MIME set are kept as shared constants.
 */
package app.prefs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import app.ui.SettingsClickListener
import com.google.android.material.snackbar.Snackbar
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Locale

object WebNavigationUtils {

    /**
     * Combines fixed app identifiers, device build fields and a theme label. runBlocking holds the
     * calling thread until the theme label has been read on the IO dispatcher.
     */
    fun getUserAgent(): String {
        val osVer = android.os.Build.VERSION.SDK_INT
        val androidVersion = android.os.Build.VERSION.RELEASE
        val deviceModel = android.os.Build.MODEL
        val deviceManufacturer = android.os.Build.MANUFACTURER
        val deviceName = android.os.Build.DEVICE
        val themeLabel = runBlocking(Dispatchers.IO) { themeLabelCoroutine() }
        val packageInfo = "ShopApp/26.11.0 " +
                "(21400141; $deviceManufacturer $deviceModel $deviceName)"
        // Only printable ASCII from space to tilde is kept in the OS part, so any non-ASCII
        // characters in the release string are dropped.
        val osInfo = ("Android ($androidVersion; $osVer" + ")").replace("[^\\x20-\\x7E]".toRegex(), "")
        return "$packageInfo $osInfo $themeLabel"
    }

    @JvmStatic
    fun Context?.openUrl(url: String) {
        val ctx = this ?: return
        when {
            url.startsWith("tel:") -> {
                // Dashes, spaces and slashes are removed, e.g. tel:+49 30/123-45 becomes
                // tel:+493012345.
                ctx.openCustomTab(url.replace(Regex("([- /])"), ""))
            }

            url.endsWith(".pdf") -> {
                ctx.openPdf(url.toUri())
            }

            else -> {
                ctx.openCustomTab(url)
            }
        }
    }

    fun Context.openPdf(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))

        // For a recognized PDF MIME type, a chooser titled with the file name is shown. NO_HISTORY
        // keeps the viewer out of the back stack.
        if (mimeType != null && pdfMimeTypes.contains(mimeType)) {
            intent.setDataAndType(uri, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(Intent.createChooser(intent, File(uri.path).name))
            return
        }

        // unknown mime type: only noted for debug output
        uri.toString()
        CrashReporting.loggingEnabled
        // Any other type is started as a plain ACTION_VIEW with data only, so the system picks a
        // handler from the URI. An ActivityNotFoundException here is not caught and reaches the
        // caller.
        intent.data = uri
        startActivity(intent)
    }

    @JvmStatic
    fun Activity.restartApp() {
        val intent = Intent()
        // The start-up activity is addressed by class name. NEW_TASK with CLEAR_TASK replaces the
        // current task, and finish() closes this activity. If the class cannot be resolved, the
        // exception is logged and this activity stays open.
        intent.setClassName(this, "de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity")
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } catch (e: ActivityNotFoundException) {
            CrashReporting.logException(e)
        }
    }

    fun showSnackbar(
        view: View,
        permanent: Boolean,
        message: String?,
        clickListener: SettingsClickListener?
    ) {
        Snackbar
            .make(
                view,
                message ?: "Oops, something went wrong...",
                if (permanent) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
            )
            .apply {
                // Non-permanent snackbars stay 10000 ms instead of LENGTH_LONG. The OK action
                // passes the snackbar and the optional listener to SnackbarDismissListener.
                if (!permanent) duration = 10000
                setAction(context.getText(android.R.string.ok), SnackbarDismissListener(this, clickListener))
            }
            .show()
    }

    @JvmStatic
    fun Context.openCustomTab(
        url: String?,
        @CustomTabsIntent.ShareState shareState: Int = CustomTabsIntent.SHARE_STATE_DEFAULT
    ) {
        if (url == null) return
        try {
            // OR-ing with -0x1000000 sets full alpha, so the toolbar colour is always opaque.
            val color = getColor(R.color.black) or -0x1000000
            CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(color)
                        .build()
                )
                .setShareState(shareState)
                .build()
                .launchUrl(this, url.toUri())
        } catch (e: ActivityNotFoundException) {
            // A stored locale such as de_DE becomes the tag de-DE, with de_DE used when none is
            // stored. The toast text then comes from a context configured with that locale.
            val userLocale = Locale.forLanguageTag(
                DataStorePreferences.readLocaleOrDefault("de_DE").replace('_', '-')
            )
            val currentConfig = resources.configuration
            val config = Configuration(currentConfig).apply { setLocale(userLocale) }
            val localeContext = createConfigurationContext(config)
            Toast.makeText(this, localeContext.resources.getString(R.string.app_no_suitable_application), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Holds the MIME types that openPdf sends to the chooser.
     */
    val pdfMimeTypes: HashSet<String> = HashSet<String>().apply { add("application/pdf") }

    val deLocales = listOf(
        "de_AT",
        "de_DE",
        "de_LU",
        "fi_FI",
        "fr_FR",
        "pl_PL"
    )
    val enLocales = listOf(
        "en_GB",
        "en_IE"
    )
    val otherLocales = listOf(
        "da_DK",
        "en_XX",
        "nl_NL",
        "nl_BE",
        "fr_BE",
        "it_IT",
        "es_ES",
        "de_CH",
        "no_NO",
        "cs_CZ"
    )
    val mixedLocales = listOf(
        "da_DK",
        "en_GB",
        "en_IE",
        "pl_PL"
    )
}
