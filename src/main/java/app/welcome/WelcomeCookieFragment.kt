/*
 * Shows the cookie consent screen of the welcome flow. onCreateView inflates the layout, checks
 * the required views and loads the supported locale list. onViewCreated then requests the privacy
 * information, whose result PrivacyInfoCallback or ErrorCallback applies to the views. Load errors
 * open an error screen through loginLauncher, and WelcomeCookieResultCallback then either retries
 * the load or finishes the activity. goNext moves the parent pager forward, or starts the app
 * directly when there is no parent.
 */
package app.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding.WelcomeCookieBinding
import dialog.DialogHelper
import navigation.NavigationUtils
import app.shop.ShopUpdateTask
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import de.syritia.blaetterkatalog.customer.emp.welcome.R
import java.util.Locale

class WelcomeCookieFragment : Fragment() {

    /**
     * Assigned in onCreateView. loadPrivacyInfo reads it, so loadPrivacyInfo must run after the
     * view is created.
     */
    private lateinit var locales: Array<String>

    var binding: WelcomeCookieBinding? = null
    var appStarter: AppStarter? = null
    var privacyInfo: PrivacyInformation? = null

    /**
     * Registered in the field initializer, so registration happens while the fragment is being
     * constructed, as the activity result API requires.
     */
    val loginLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WelcomeCookieResultCallback(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This call depends on locales and viewLifecycleOwner, and both are available only from
        // this point on.
        loadPrivacyInfo()

        binding?.acceptButton?.setOnClickListener(CookieAcceptClickListener(this))
        binding?.settingsButton?.setOnClickListener(CookieSettingsClickListener(this))
        binding?.denyAllButton?.setOnClickListener(CookieDenyAllClickListener(this))
    }

    /**
     * Forwards to the finishing fragment or directly to the app in case when on this screen.
     */
    fun goNext() {
        val hoster = parentFragment?.let {
            it as WelcomeFragment
        }
        // A parent, if present, must be a WelcomeFragment, or the cast above throws. With a
        // parent, the pager moves one page forward, for example from page 1 to 2.
        if (hoster != null) {
            hoster.pager?.let { it.setCurrentItem(it.currentItem + 1) }
        } else {
            // Without a parent, the stored locale is used, or else the device default. Nothing
            // happens if the host is not an AppStarter.
            appStarter?.let {
                it.startApp(DataStorePreferences.readLocaleOrDefault(Locale.getDefault().toString()))
            }
        }
    }

    fun showLoadError(e: Throwable?) {
        CrashReporting.log("Failed to load privacy information!")
        e?.let { CrashReporting.logException(it) }

        // The error intent is launched through loginLauncher, so its result code reaches
        // WelcomeCookieResultCallback. When the fragment is detached, only logging happens.
        activity?.let {
            val intent = DialogHelper.createErrorIntent(requireActivity(), DataStorePreferences, true)
            NavigationUtils.launchSafely(loginLauncher, intent)
        }
    }

    fun loadPrivacyInfo() {
        // get current locale and map it on available locales
        val currentLocale = DataStorePreferences.readLocaleOrDefault(Locale.getDefault().toString())
        // "nb_NO" and "nn_NO" map to "no_NO" in any letter case, for example "nb_no"
        // becomes "no_NO".
        var localeTmp = if(currentLocale.lowercase(Locale.ROOT) == "nb_NO".lowercase(Locale.ROOT)) "no_NO"
        else if(currentLocale.lowercase(Locale.ROOT) == "nn_NO".lowercase(Locale.ROOT)) "no_NO"
        else currentLocale
        // The comparison ignores case: "no_NO" is kept if the locales array holds "no_no" in any
        // case. Otherwise the next step falls back to "en_XX".
        val haveLocale = locales.map { it.lowercase(Locale.ROOT) }.contains(localeTmp.lowercase(Locale.ROOT))

        //fallback
        if(!haveLocale) localeTmp = "en_XX"

        // Uses viewLifecycleOwner, which exists only while the fragment has a view. So this method
        // must be called between onCreateView and onDestroyView.
        ShopUpdateTask(
            SessionManager.getInstance(),
            if(localeTmp.equals("nb_no") || localeTmp.equals("nn_nO")) "no_NO"
            else localeTmp,
            viewLifecycleOwner
        )
            .execute(PrivacyInfoCallback(this), ErrorCallback(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            appStarter = context as AppStarter
        } catch (e: ClassCastException) {
            CrashReporting.loggingEnabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_welcome_cookie, container, false).let {
            // id always holds the last ID looked up, so the exception below names the first
            // missing view. For example, it names R.id.cookieText if only that view is absent.
            var id = R.id.acceptButton
            val acceptButton = ViewBindings.findChildViewById<AppCompatButton>(it, id)
            if (acceptButton != null) {
                id = R.id.cookieText
                val cookieText = ViewBindings.findChildViewById<AppCompatTextView>(it, id)
                if (cookieText != null) {
                    id = R.id.denyAllButton
                    val denyAllButton = ViewBindings.findChildViewById<AppCompatTextView>(it, id)
                    if (denyAllButton != null) {
                        id = R.id.settingsButton
                        val settingsButton = ViewBindings.findChildViewById<AppCompatTextView>(it, id)
                        if (settingsButton != null) {
                            id = R.id.welcomeCookieTitle
                            val welcomeCookieTitle = ViewBindings.findChildViewById<AppCompatTextView>(it, id)
                            if (welcomeCookieTitle != null) {
                                id = R.id.welcomeStartHeaderImage
                                // The header image is only checked for presence; it is not kept in
                                // the binding.
                                if (ViewBindings.findChildViewById<AppCompatImageView>(it, id) != null) {
                                    binding = WelcomeCookieBinding(
                                        it as ConstraintLayout,
                                        acceptButton,
                                        cookieText,
                                        denyAllButton,
                                        settingsButton,
                                        welcomeCookieTitle,
                                    )

                                    this.locales = resources.getStringArray(R.array.locales_locale)

                                    return binding?.root
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + it.resources.getResourceName(id))
        }
    }

    companion object {
        @JvmStatic
        fun create() = WelcomeCookieFragment()
    }
}
