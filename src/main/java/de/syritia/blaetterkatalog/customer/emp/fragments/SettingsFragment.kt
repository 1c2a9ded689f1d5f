/*
 * Settings screen that fills its switches from DataStorePreferences, attaches their listeners,
 * shows optional sections when Firebase Remote Config flags are on, and lists the available shop
 * instances fetched from ShopApi. Tapping a shop row calls onShopSelected, which stores locale,
 * name and secure URL in the lateinit fields and asks for confirmation. switchShopInstance and
 * saveShopInstance read those fields, so they must run only after a selection; otherwise Kotlin
 * throws UninitializedPropertyAccessException. If the stored locale equals the selected one,
 * saveShopInstance hands the new instance to shopStore and restarts the app; otherwise an
 * AppUpdateRequest is started for the selected locale first.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.FragmentSettingsBinding
import app.ui.PrivacySettingsClickListener
import app.ui.ClickDispatcher
import app.ui.CallbackAdapter
import app.ui.ItemSelectionHandler
import app.ui.SettingsClickListener
import app.ui.SettingsErrorHandler
import app.ui.SettingsActionClickListener
import app.ui.SettingsClickListener3
import app.ui.ThemeSwitchListener
import app.ui.SettingToggleListener
import app.ui.VibrationToggleListener
import app.ui.OfflineToggleListener
import app.ui.LicenseClickListener
import app.ui.NoOpClickListener
import app.ui.MasterFragment
import app.ui.PersonalizedLogoFragment
import app.ui.ResultDispatcher
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance
import app.viewmodel.StringViewModel
import app.core.ApplicationHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.prefs.FeatureListToken
import app.prefs.WebNavigationUtils
import app.prefs.AppUpdateRequest
import app.prefs.SessionManager
import app.prefs.ApiErrorConsumer
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.api.AvailableInstancesMapper
import app.api.ThrowableLogger
import shops.ShopListAdapter
import shops.ShopViewHolder
import java.util.Locale
import social.login.ProgressState
import app.api.ShopApi
import dialog.CustomDialogFragment
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * This class is responsible for the settings
 */
class SettingsFragment : MasterFragment(), ShopViewHolder.ShopClickListener {

    /* Persisting attributes */
    lateinit var selectedInstance: String
    /**
     * Like selectedInstance, this is assigned only in onShopSelected and read later by
     * switchShopInstance and saveShopInstance.
     */
    lateinit var selectedUrl: String
    lateinit var selectedLocale: String

    /* ViewModel */
    var viewModel: StringViewModel? = null

    /**
     * The binding exists from here until onDestroyView nulls it, so the !! below cannot fail
     * because the field was assigned on the line before.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The exception is thrown only when both the global holder and the fragment context are
        // null; either one alone is enough to continue.
        if (ApplicationHolder.instance == null && context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }

        // A caller can open the font dialog at once by setting this boolean argument.
        if (arguments?.getBoolean("showEmpFontDialog") == true) {
            showFontDialog()
        }

        binding?.pushMessageKillswitch?.isChecked = DataStorePreferences.isPushEnabled()
        binding?.darkModeOn?.isChecked = DataStorePreferences.isDarkModeEnabled()
        // runBlocking on the IO dispatcher holds the calling thread until the stored value is
        // read, and true is the default when nothing is stored; the next switch is read the same
        // way.
        binding?.shoppingVibrationKillSwitch?.isChecked = runBlocking(Dispatchers.IO) {
            DataStorePreferences.readValueBlocking(DataStorePreferences.vibrationOn, true)
        }
        binding?.appUpdateInformationKillSwitch?.isChecked = runBlocking(Dispatchers.IO) {
            DataStorePreferences.readValueBlocking(
                DataStorePreferences.showAppUpdateInformation, true
            )
        }
        binding?.appUpdateInformationContainerLink?.setOnClickListener(UpdateInfoClickListener(this))
        binding?.empFontContainerLink?.setOnClickListener(SettingsActionClickListener(this, 0))
        // The link text shows the stored instance name, read synchronously like the switches
        // above.
        binding?.trackingContainerLinkText?.text = runBlocking(Dispatchers.IO) {
            DataStorePreferences.readValueBlocking(DataStorePreferences.instanceName)
        }
        binding?.trackingContainerLink?.setOnClickListener(SettingsClickListener3(this, 0))
        binding?.darkModeOn?.setOnCheckedChangeListener(ThemeSwitchListener(this, 0))
        binding?.appUpdateInformationKillSwitch?.setOnCheckedChangeListener(SettingToggleListener())
        binding?.shoppingVibrationKillSwitch?.setOnCheckedChangeListener(VibrationToggleListener())
        binding?.pushMessageKillswitch?.setOnCheckedChangeListener(OfflineToggleListener())


        // With this flag on, the kill-switch row is always shown, but the info link appears only
        // if the stored feature list is non-empty; a null list counts as empty.
        if (FirebaseRemoteConfig.getInstance().getBoolean("appUpdateInformation_featureflag")) {

            val type = FeatureListToken().type
            val items = DataStorePreferences.readValue<List<*>>(
                DataStorePreferences.currentAppVersionFeatures, type
            )
            if ((items ?: emptyList<Any>()).isNotEmpty()) {
                binding?.appUpdateInformationContainerLink?.visibility = View.VISIBLE
            }
            binding?.appUpdateInformationContainerKillSwitch?.visibility = View.VISIBLE
        }
        if (FirebaseRemoteConfig.getInstance().getBoolean("empFont_featureFlag")) {
            binding?.empFontContainerLink?.visibility = View.VISIBLE
        }
        // The adapter gets this fragment as its ShopClickListener, which is how row taps reach
        // onShopSelected.
        adapter = ShopListAdapter(this)
        binding?.shopInstances?.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        val itemDecoration: RecyclerView.ItemDecoration = DividerItemDecoration(
            context, layoutManager.orientation
        )
        binding?.shopInstances?.layoutManager = layoutManager
        binding?.shopInstances?.addItemDecoration(itemDecoration)
        // With nested scrolling off, the list does not scroll on its own but moves with the
        // surrounding layout.
        binding?.shopInstances?.isNestedScrollingEnabled = false
        if (FirebaseRemoteConfig.getInstance().getBoolean("darkmode_featureFlag")) {
            binding?.darkmodeContainer?.visibility = View.VISIBLE
        }
        // The text renders as "Version: 26.11.0 (21400141)" and then, on a new line, "Build Type:
        // productionGmsrelease", because the two %s values are joined with no separator.
        binding?.settingsVersionText?.text = String.format(
            Locale.getDefault(),
            "Version: %s (%d)\nBuild Type: %s%s",
            "26.11.0", 21400141, "productionGms", "release"
        )
        binding?.settingsLicencesText?.setOnClickListener(LicenseClickListener(this))


        // The snackbar is only built here, not shown, and is kept in the field for later use; its
        // 7000 ms duration replaces LENGTH_LONG, and the retry action goes to
        // PrivacySettingsClickListener.
        val snackbar = Snackbar.make(view, getString(R.string.ERROR_10101), Snackbar.LENGTH_LONG)
        this.snackbar = snackbar
        snackbar.duration = 7000
        snackbar.setAction(getString(R.string.app_retry), PrivacySettingsClickListener(1, this))


        loadShopInstances()
    }

    override fun initContent() {
        // not needed here
    }

    var snackbar: Snackbar? = null

    /**
     * The chosen values are stored before the dialog opens, so the OK listener can rely on them; a
     * null left listener gives Cancel no extra action.
     */
    override fun onShopSelected(instance: ShopInstance) {
        if (instance == null) return

        selectedLocale = instance.locale
        selectedInstance = instance.name
        selectedUrl = instance.secureUrl

        val builder = CustomDialogFragment.Builder()
        builder.message =
            getString(R.string.app_settingsfragment_change_shop)
        builder.rightButtonTitle = getString(R.string.app_ok)
        builder.rightClickListener =
            SettingsClickListener(this, 0)
        builder.leftButtonTitle = getString(R.string.app_cancel)
        builder.leftClickListener = null
        val customDialogFragment = builder.build()

        // show throws IllegalStateException, for example after the fragment state has been saved;
        // the error is reported to CrashReporting and does not crash the app.
        try {
            customDialogFragment.show(parentFragmentManager, "customDialogTag")
        } catch (e: IllegalStateException) {
            CrashReporting.log("Failed ot show shop switch dialog in settings!")
            CrashReporting.logException(e)
        }
    }


    /**
     * Loads the available shop instances, bound to the lifecycle of the activity
     */
    fun loadShopInstances() {
        // Without an attached activity there is no lifecycle to bind to, so no request is made.
        val owner = activity ?: return
        val onSuccess = CallbackAdapter(this, 0)
        val onError = ItemSelectionHandler(this, 0)
        val repository = shopStore.apiHolder
        val authHeader = DataStorePreferences.readDeviceToken()
        // The call runs on the IO scheduler and delivers results on the main thread; results are
        // mapped by AvailableInstancesMapper, and errors are logged by ThrowableLogger before
        // ApiErrorConsumer receives them.
        val request = (repository.target as ShopApi)
            .getAvailableInstances(" Bearer $authHeader", ArrayList<ShopInstance>())
            .map(AvailableInstancesMapper)
            .doOnError(ThrowableLogger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
        // AutoDispose ends the subscription at the activity lifecycle event opposite to the one
        // active when subscribing, so a late response is not delivered to a dead screen.
        val scopeProvider = AndroidLifecycleScopeProvider.from(owner.lifecycle)
        request.autoDispose(scopeProvider)
            .subscribe(onSuccess, ApiErrorConsumer(shopStore, onError))
    }

    /**
     * Open the dialog to set the font of the E-MP App
     */
    fun showFontDialog() {
        // The same content fragment goes both into the dialog and into the OK listener, so that
        // listener can reach what the user chose.
        val contentFragment = PersonalizedLogoFragment()
        val builder = CustomDialogFragment.Builder()
        builder.title = getString(R.string.app_your_personalized_menu_bar)
        builder.contentFragment = contentFragment
        builder.rightButtonTitle = getString(R.string.app_ok)
        builder.rightClickListener =
            ClickDispatcher(
                0, contentFragment, this
            )
        builder.leftButtonTitle = getString(R.string.app_cancel)
        builder.leftClickListener = NoOpClickListener()
        val customDialogFragment = builder.build()
        customDialogFragment.show(parentFragmentManager, null)
    }

    /**
     * Check if we are allowed to switch to a new shop instance
     */
    fun switchShopInstance() {
        // Switching is skipped when the fragment is detached or its activity is finishing.
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }
        val instanceProgressDialogFragment = ProgressState()
        // The coroutine runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            requireActivity()
            instanceProgressDialogFragment.await()
        }
        // With nothing stored, the default "" never equals a non-empty selected locale, so the
        // update path is taken; for example, stored "de" and selected "de" saves directly.
        val currentLocale =
            DataStorePreferences.readLocaleOrDefault("")
        if (currentLocale == selectedLocale) {
            saveShopInstance()
            return
        }
        this.activity?.let { hostActivity ->
            val shopStore = SessionManager.getInstance()
            // The update check uses the selected locale and the fixed version "26.11"; success
            // goes to ResultDispatcher and failure to SettingsErrorHandler.
            AppUpdateRequest(shopStore, selectedLocale, "26.11", hostActivity)
                .loadAppUpdate(ResultDispatcher(this, 1), SettingsErrorHandler(this))
        }
    }


    /**
     * Saving the newly selected shop instance in the DataStore
     */
    fun saveShopInstance() {
        // Only the locale, name and secure URL carry over from the selection. Every other field is
        // null, except isBsc, which is false.
        val newInstance = ShopInstance(
            selectedLocale,
            selectedInstance,
            group = null,
            shopTitle = null,
            shopUrl = null,
            secureUrl = selectedUrl,
            distchannel = null,
            retoureUrl = null,
            isBsc = false,
            headerLogo = null
        )

        // The instance is applied before the restart so the restarted app starts with it.
        shopStore.applyShopInstance(newInstance)

        // Restart the app so that the new instance is used
        getEmpActivity()?.let { activity ->
            with(WebNavigationUtils) { activity.restartApp() }
        }
    }

    /**
     * Nulling the binding stops the fragment from holding destroyed views, which is why every
     * binding access in onViewCreated uses ?.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to the activity, so other fragments of the same activity share
        // this instance.
        viewModel = ViewModelProvider(requireActivity()).get(
            StringViewModel::class.java
        )
    }

    var binding: FragmentSettingsBinding? = null
    var adapter: ShopListAdapter? = null
    /**
     * This store is fetched once when the fragment is built, while switchShopInstance fetches its
     * own local reference.
     */
    val shopStore: SessionManager =
        SessionManager.getInstance()
}
