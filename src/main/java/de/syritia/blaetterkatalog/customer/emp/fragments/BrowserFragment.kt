package de.syritia.blaetterkatalog.customer.emp.fragments

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import autodisposal.AutoDisposingSingle
import app.ui.BaseMasterFragment
import app.ui.BrowserCallable
import app.ui.BrowserChromeClient
import app.ui.BrowserWebViewClient
import browser.CurrentUrlCallback
import app.ui.OpenUriClickListener
import app.ui.ResultHandler
import com.google.android.material.snackbar.Snackbar
import com.klarna.mobile.sdk.KlarnaMobileSDKError
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDK
import converters.ScopeConverters
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity
import de.syritia.blaetterkatalog.customer.emp.databinding.FragmentBrowserBinding
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import dialog.CustomDialogFragment
import events.SessionEvent
import app.prefs.BaseUrlHelper
import app.prefs.BasketCounterRequest
import app.prefs.CrashReporting
import helpers.DataStorePreferences
import app.prefs.DeepLinkUtils
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.WebNavigationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lifecyclescope.LifecycleEventScope
import logging.AppLogger
import mainthread.MainThreadSchedulers
import app.model.ApiResponse
import app.navigation2.BrowserFallbackClickListener
import navigation.IntentState
import app.navigation2.ShopLinkClickListener
import app.navigation2.UrlRouter
import observers.ConsumerObserver
import reactive.ResultCallback
import schedulers.BackgroundSchedulers
import singles.CallableSingle
import singles.CreateSingle
import singles.ObserveOnSingle
import tracker.WebTracker
import app.viewmodel.DownloadableFile
import viewmodel.FileSaveTask
import app.viewmodel.PageIndexViewModel
import webbridge.TrackerJavascriptInterface

class BrowserFragment : BaseMasterFragment(), DownloadListener, ResultCallback<Boolean>, KlarnaEventCallback {

    var binding: FragmentBrowserBinding? = null
    var klarnaSdk: KlarnaHybridSDK? = null
    var currentUrl: String? = null
    var postContent: String? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserLauncher: ActivityResultLauncher<Intent>? = null

    val loginPath = "Login-LoginForm?scope"
    val orderConfirmationPath = "orderconfirmation"

    val urlRewriter: BaseUrlHelper? = BaseUrlHelper.instance
    val basketRepository: SessionManager = SessionManager.getInstance()

    var config: UrlRouter? = null
    lateinit var viewModel: PageIndexViewModel

    val savedWebState = Bundle()
    val baseUrl: String = DataStorePreferences.readApiUrl()
    val homeUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    val intentState = IntentState()
    val gson = GsonProvider.getGson()
    var hasPendingLoad = false
    var downloadRequest: DownloadManager.Request? = null

    override fun onSaveInstanceState(outState: Bundle) {
        binding?.webview?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        config = UrlRouter.getInstance()

        val args = arguments
        currentUrl = when (args) {
            null -> {
                val eidQuery = TrackingHelper.createEidQuery()
                if (BaseUrlHelper.isProductionGms) homeUrl else homeUrl + eidQuery
            }

            else -> {
                val deepLinkUri: Uri? = DeepLinkUtils.getDeepLinkUri(args)

                // Links to another shop and PDFs are handed to a dialog or another app instead of being loaded here.
                var handledExternally = false
                if (deepLinkUri != null) {
                    val needsHandling = try {
                        if (!deepLinkUri.toString().endsWith(".pdf")) {
                            if (IntentState.matchesHost(deepLinkUri, DeepLinkUtils.getReturnUrl())) {
                                false
                            } else {
                                intentState.target = IntentState.Target.DIALOG
                                true
                            }
                        } else {
                            intentState.target = IntentState.Target.CHOOSER
                            true
                        }
                    } catch (e: Exception) {
                        CrashReporting.logWithTag("IntentHandling", "Failed to process intent uri: $deepLinkUri")
                        CrashReporting.logException(e)
                        false
                    }

                    if (needsHandling) {
                        val baseActivity = requireBaseActivity()
                        when (intentState.target) {
                            IntentState.Target.CHOOSER -> if (!baseActivity.isFinishing) {
                                WebNavigationUtils.openUri(baseActivity, deepLinkUri)
                            }

                            IntentState.Target.DIALOG -> {
                                val dialog = CustomDialogFragment.Builder().apply {
                                    cancelable = true
                                    title = baseActivity.getString(R.string.app_different_country_detected)
                                    message = baseActivity.getString(R.string.app_switch_country_shopping)
                                    positiveText = baseActivity.getString(R.string.app_switch_shop)
                                    positiveListener = ShopLinkClickListener(deepLinkUri, baseActivity, intentState)
                                    negativeText = baseActivity.getString(R.string.app_open_browser)
                                    negativeListener =
                                        BrowserFallbackClickListener(deepLinkUri, baseActivity, intentState)
                                }.build()
                                if (!intentState.isDialogShown) {
                                    dialog.show(baseActivity.supportFragmentManager, "customDialogTag")
                                }
                            }

                            else -> Unit
                        }
                        intentState.target = IntentState.Target.UNKNOWN
                        handledExternally = true
                    }
                }

                when {
                    !handledExternally && deepLinkUri != null && "empapp" != deepLinkUri.scheme ->
                        (if ((deepLinkUri.scheme == null || deepLinkUri.scheme == "http")
                            && deepLinkUri.host!!.contains("emp")
                        ) {
                            deepLinkUri.buildUpon().scheme("https").build()
                        } else {
                            deepLinkUri
                        }).toString()

                    !handledExternally && deepLinkUri != null -> {
                        val deepLinkUrl = deepLinkUri.toString()
                        val finalDeepLinkUrl: String = when {
                            deepLinkUrl.contains("empapp") -> "${DeepLinkUtils.getReturnUrl()}/" + deepLinkUrl
                                .replace("empapp://", "")

                            else -> deepLinkUrl
                        }
                        finalDeepLinkUrl
                    }

                    else -> {
                        val deepLinkDomainUrlKey = DataStorePreferences.shopSwitchDeepLinkUrl

                        val result: String = runBlocking(Dispatchers.IO) {
                            DataStorePreferences.readValue(deepLinkDomainUrlKey)
                        }

                        when {
                            deepLinkUri == null && result.isNotEmpty() -> {
                                DataStorePreferences.writeValueBlocking(deepLinkDomainUrlKey, "")
                                resolveUrl(result)
                            }

                            else -> {
                                resolveUrl(args.getString(START_URL_KEY, ""))
                            }
                        }
                    }
                }
            }
        }
        postContent = arguments?.getString(POST_CONTENT_KEY)

        arguments?.getString(WT_MC_VALUE_KEY, "")
            ?.takeIf(String::isNotEmpty)
            ?.let {
                currentUrl?.let { mCurrentUrl ->
                    TrackingHelper.trackCampaignView(
                        "android_deeplink",
                        mCurrentUrl.toUri(),
                        it,
                    )
                }
            }

        if (BaseUrlHelper.isProductionGms) {
            currentUrl = urlRewriter?.buildUrl(
                url = currentUrl!!,
                localeName = DataStorePreferences.readLocaleOrDefault("de_DE"),
                preserveTrackingParam = false,
                path = DataStorePreferences.readDebugUrlPath(),
            ).also {
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.debugUrlPath,
                    ""
                )
            }
        }

        if (!savedWebState.isEmpty) {
            binding?.webview?.restoreState(savedWebState)
            savedWebState.clear()
            currentUrl = null
        } else if (savedInstanceState != null && !savedInstanceState.isEmpty) {
            binding?.webview?.restoreState(savedInstanceState)
            savedInstanceState.clear()
            currentUrl = null
        }

        binding?.webview?.let(getKlarnaSdk()::addWebView)
        binding?.webview?.settings?.apply {
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            userAgentString = WebNavigationUtils.getUserAgent()
        }
        if (BaseUrlHelper.isProductionGms) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        binding?.webview?.addJavascriptInterface(this, "appInterface")
        binding?.webview?.let { webView ->
            val tracker = synchronized(WebTracker::class) {
                if (WebTracker.instance == null) {
                    WebTracker.instance = WebTracker()
                }
                WebTracker.instance!!
            }
            webView.addJavascriptInterface(TrackerJavascriptInterface(tracker), "CaldalinAndroidWebViewCallback")
        }
        binding?.webview?.setDownloadListener(this)
        binding?.webview?.webViewClient = BrowserWebViewClient(this)
        binding?.webview?.webChromeClient = BrowserChromeClient(this)

        val browserSingle = CallableSingle(BrowserCallable(this)).subscribeOn(BackgroundSchedulers.io)
        val mainThreadSingle = ObserveOnSingle(browserSingle, MainThreadSchedulers.main())
        val lifecycleScopeSource = com.google.gson.internal.b_2.a(requireActivity().lifecycle).a
        AutoDisposingSingle(mainThreadSingle, lifecycleScopeSource).subscribe(this)

        if (context != null) {
            binding?.swipeToRefresh?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.red))
        }
        binding?.swipeToRefresh?.setOnRefreshListener { reloadPage(true) }
        viewModel = ViewModelProvider(requireActivity())[PageIndexViewModel::class.java]
    }

    override fun onError(throwable: Throwable) {
        hideProgress()
        if (currentUrl != null) {
            loadUrl(currentUrl!!, postContent)
        } else {
            binding?.webview?.reload()
        }
        updateBasketCounter()
    }

    override fun onSuccess(result: Boolean) {
        hideProgress()
        if (currentUrl != null) {
            loadUrl(currentUrl!!, postContent)
        } else if (result) {
            binding?.webview?.reload()
        }
        updateBasketCounter()
    }

    override fun hideProgress() {
        activity ?: return
        if (requireActivity().isFinishing) {
            return
        }
        binding?.progressView?.visibility = View.GONE
    }

    override fun initContent() {
        reloadPage(false)
    }

    override fun setProgressVisible(visible: Boolean) {
        activity ?: return
        if (requireActivity().isFinishing) {
            return
        }
        binding?.progressView?.visibility = View.VISIBLE
    }

    fun startDownload() {
        downloadRequest?.run {
            val hostActivity = activity ?: return
            val manager = hostActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(this)
            Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show()
        }
    }

    override fun onSessionEvent(event: SessionEvent) {
        setProgressVisible(false)
    }

    fun getKlarnaSdk(): KlarnaHybridSDK {
        if (klarnaSdk == null) {
            val sdk = KlarnaHybridSDK(
                currentUrl ?: DataStorePreferences.readApiUrl(),
                this,
                null,
            )
            klarnaSdk = sdk
            if (BaseUrlHelper.isProductionGms) {
                sdk.setLoggingLevel(KlarnaLoggingLevel.Off)
            }
        }
        return klarnaSdk as KlarnaHybridSDK
    }

    fun loadUrl(urlIn: String, content: String?) {
        var url = urlIn
        if (BaseUrlHelper.isProductionGms) {
            url = urlRewriter?.buildUrl(
                url = url,
                localeName = DataStorePreferences.readLocaleOrDefault("de_DE"),
                preserveTrackingParam = false,
                path = DataStorePreferences.readDebugUrlPath(),
            ).also {
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.debugUrlPath,
                    ""
                )
            }.toString()
        }

        if (content != null) {
            binding?.webview?.postUrl(url, content.toByteArray())
        } else {
            binding?.webview?.loadUrl(url)
        }
        currentUrl = url
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = FragmentBrowserBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    fun resolveUrl(link: String): String {
        return when {
            link.isEmpty() -> when {
                BaseUrlHelper.isProductionGms -> homeUrl
                else -> homeUrl + TrackingHelper.createEidQuery()
            }

            link == "MENULINK_WISHLIST" -> "${homeUrl}wishlist/"
            link == "MENULINK_CART" -> "${homeUrl}cart/"
            link.contains("empapp") -> "${DeepLinkUtils.getReturnUrl()}/" + link.replace("empapp://", "")
            else -> link
        }
    }

    fun reloadPage(clearCache: Boolean) {
        if (!clearCache) {
            setProgressVisible(true)
        }
        binding?.webview?.evaluateJavascript(
            "(function() { return window.location.href; })();",
            CurrentUrlCallback(this)
        )
    }

    fun updateBasketCounter() {
        lifecycleScope.launch {
            BasketCounterRequest(basketRepository, this@BrowserFragment)
                .execute({ basketCount -> viewModel.updateBasketCount(basketCount) }, CrashReporting::logException)
        }
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        try {
            AppLogger.tree.debug(
                "url %s \n agent %s \n desc %s \n mimeType %s \n length %d",
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )

            if (activity == null || requireActivity().isFinishing) return
            val uri = url.replace("blob:", "")

            val df = DownloadableFile(uri)
            if (df.isValid) {
                val context = requireContext()
                val fileSaveTask = FileSaveTask(df, requireContext().contentResolver, context)

                val fileSaveSingle = CreateSingle(fileSaveTask)
                val lifecycle = requireActivity().lifecycle
                val scopeConverter = ScopeConverters.fromProvider(LifecycleEventScope(lifecycle))
                AutoDisposingSingle(fileSaveSingle, scopeConverter.scope).subscribe(
                    ConsumerObserver<Uri>(
                        { fileUri: Uri ->
                            val currentActivity = activity
                            if (currentActivity != null && !currentActivity.isFinishing) {
                                if (DataStorePreferences.isPushEnabled()) {
                                    val notificationContext = getContext()
                                    if (notificationContext != null &&
                                        NotificationManagerCompat.from(notificationContext).areNotificationsEnabled()
                                    ) {
                                        DownloadableFile.FileSaver.showDownloadNotification(requireContext(), fileUri, df)
                                    }
                                }
                            }

                            if (df.mimeType == "image/png") {
                                startActivity(
                                    Intent(requireContext(), ReturnQRCodeActivity::class.java).apply {
                                        putExtra("qrCodeURI", fileUri)
                                        putExtra("dataLink", df)
                                    }
                                )
                            } else {
                                binding?.let { b ->
                                    Snackbar.make(b.webview, df.getFileName(), Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.app_open), OpenUriClickListener(fileUri, df, this))
                                        .show()
                                }
                            }
                        },
                        { error: Throwable ->
                            AppLogger.tree.error(error, "Failed to download qr code image / pdf!")
                        }
                    )
                )
                return
            }

            downloadRequest = DownloadManager.Request(uri.toUri())
            downloadRequest!!.setMimeType(mimetype)

            val cookieManager = CookieManager.getInstance()
            val cookie = cookieManager.getCookie(uri)

            downloadRequest?.addRequestHeader("cookie", cookie)
            downloadRequest?.addRequestHeader("User-Agent", userAgent)
            downloadRequest?.setDescription("Downloading...")

            val fileName = URLUtil.guessFileName(uri, contentDisposition, mimetype)

            downloadRequest?.setTitle(fileName)
            downloadRequest?.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            downloadRequest?.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            startDownload()
        } catch (e: Exception) {
            CrashReporting.log("Failed download link: $url")
            CrashReporting.logException(e)
        }
    }

    override fun onEvent(view: View, eventName: String, params: Map<String, Any?>) {
        // Klarna events need no handling here.
    }

    override fun onErrorOccurred(view: View, error: KlarnaMobileSDKError) {
        CrashReporting.log("onErrorOccurred ${error.message} isFatal = ${error.isFatal}")
    }

    @JavascriptInterface
    @SuppressLint("AutoDispose")
    fun postMessage(message: String) {
        try {
            val response = gson.fromJson(message, ApiResponse::class.java)
            if (response.responseURL?.startsWith(baseUrl) != true) return

            if ((response.responseURL?.contains("Cart-AddProduct") == true
                        || response.responseURL?.contains("Wishlist-WishListForm") == true)
                && isActivityAlive
            ) {
                requireActivity().runOnUiThread { updateBasketCounter() }
            }
        } catch (e: com.google.gson.r_2) {
            CrashReporting.log("Failed to parse $message")
            CrashReporting.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    if (binding?.webview?.canGoBack() == true) {
                        binding?.webview?.goBack()
                        isEnabled = true
                    } else if (NavHostFragment.findNavController(this@BrowserFragment)
                            .currentDestination?.parent?.id == R.id.nav_home
                    ) {
                        isEnabled = false
                        activity?.finish()
                    } else if (NavHostFragment.findNavController(this@BrowserFragment)
                            .currentDestination?.parent?.id == R.id.nav_login
                    ) {
                        NavHostFragment.findNavController(this@BrowserFragment).navigateUp()
                    } else {
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            }
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startDownload()
            }
        }

        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandler(this))
        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            )
            filePathCallback = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding?.webview?.saveState(savedWebState)
        binding?.webview?.removeJavascriptInterface("appInterface")
        binding?.webview?.removeJavascriptInterface("CaldalinAndroidWebViewCallback")
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> binding?.webview?.destroy()
        }
        binding = null
    }

    companion object {

        const val START_URL_KEY = "startUrlKey"
        const val POST_CONTENT_KEY = "postContentKey"
        const val WT_MC_VALUE_KEY = "wtMcValue"
    }
}
