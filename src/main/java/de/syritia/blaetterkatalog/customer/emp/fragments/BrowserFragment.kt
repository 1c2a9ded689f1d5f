/*
 * Shows the shop in a WebView and works out which URL it opens first. With no arguments it opens
 * the home URL. Otherwise a deep link is sent to a dialog or a PDF viewer, normalised and loaded,
 * or a stored shop-switch link or start-URL argument is resolved. onViewCreated sets currentUrl,
 * restores any saved WebView state (which clears currentUrl), configures the WebView and its
 * JavaScript bridges, then runs BrowserCallable on an IO thread; onSuccess or onError then does
 * the real load through loadUrl and refreshes the basket counter. Page downloads go either through
 * FileSaveTask or the system DownloadManager.
 */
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
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import app.ui.MasterFragment
import app.ui.BrowserCallable
import app.ui.BrowserChromeClient
import app.ui.BrowserWebViewClient
import app.ui.JsResultCallback
import app.ui.OpenUriClickListener
import app.ui.ResultHandler
import app.ui.ShopResponseConsumer
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.BasketCounterResponse
import com.google.android.material.snackbar.Snackbar
import com.klarna.mobile.sdk.KlarnaMobileSDKError
import com.klarna.mobile.sdk.api.KlarnaLoggingLevel
import com.klarna.mobile.sdk.api.callback.KlarnaEventCallback
import com.klarna.mobile.sdk.api.hybrid.KlarnaHybridSDK
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity
import app.ui.binding2.WebViewBinding
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.views.EmpWebView
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider
import dialog.CustomDialogFragment
import app.prefs.BaseUrlHelper
import app.prefs.BasketCounterRequest
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.DeepLinkUtils
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import app.prefs.WebNavigationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.model.ApiResponse
import app.navigation2.BrowserFallbackClickListener
import navigation.IntentState
import app.navigation2.ShopLinkClickListener
import app.navigation2.UrlRouter
import reactive.ResultCallback
import events.SessionEvent
import tracker.WebTracker
import app.viewmodel.DownloadableFile
import viewmodel.FileSaveTask
import app.viewmodel.PageIndexViewModel
import webbridge.TrackerJavascriptInterface

/**
 * Acts as the WebView's download listener, the result callback of the BrowserCallable Single and
 * the Klarna event callback, so all three report back into this one instance.
 */
class BrowserFragment : MasterFragment(), DownloadListener, ResultCallback<Boolean>, KlarnaEventCallback {

    /**
     * Created in onCreateView and nulled in onDestroyView; every access uses ?. because Rx,
     * download and JavaScript callbacks can arrive while no view exists.
     */
    var binding: WebViewBinding? = null
    /**
     * Created lazily by getKlarnaSdk and never reset, so it keeps the URL it was first built with
     * across view recreations.
     */
    private var klarnaSdk: KlarnaHybridSDK? = null
    /**
     * URL the next load should use; null means the WebView was restored from saved state, and
     * onSuccess/onError then reload instead of navigating. loadUrl stores the URL it actually
     * loaded here.
     */
    var currentUrl: String? = null
    /**
     * When non-null, loadUrl sends this as a POST body instead of a plain GET.
     */
    var postContent: String? = null
    /**
     * Pending file-chooser answer; the fileChooserLauncher result hands it the chosen URIs and
     * clears it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    var fileChooserLauncher: ActivityResultLauncher<Intent>? = null

    val loginPath = "Login-LoginForm?scope"
    val orderConfirmationPath = "orderconfirmation"

    val urlRewriter: BaseUrlHelper? = BaseUrlHelper.instance
    val basketRepository: SessionManager = SessionManager.getInstance()

    var config: UrlRouter? = null
    lateinit var viewModel: PageIndexViewModel

    /**
     * Lives on the fragment instance, not the view: onDestroyView saves the WebView into it, and
     * onViewCreated restores and clears it, preferring it over savedInstanceState.
     */
    val savedWebState = Bundle()
    val baseUrl: String = DataStorePreferences.readApiUrl() ?: ""
    val homeUrl = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    /**
     * Shared with the dialog click listeners; target is set to DIALOG or CHOOSER during deep-link
     * handling and reset to UNKNOWN right after.
     */
    val intentState = IntentState()
    val gson = GsonProvider.getGson()
    var hasPendingLoad = false
    /**
     * Kept as a field so startDownload can enqueue it later, such as from the permission callback
     * registered in onCreate.
     */
    var downloadRequest: DownloadManager.Request? = null

    /**
     * Writes only the WebView's state into outState; onViewCreated falls back to it when
     * savedWebState is empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding?.webView?.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        config = UrlRouter.UrlRouterProvider.provide()

        val args = arguments
        // Without arguments the home URL is used, with the eid tracking query appended except when
        // isProductionGms.
        currentUrl = when (args) {
            null -> {
                val eidQuery = TrackingHelper.createEidQuery()
                if (BaseUrlHelper.isProductionGms) homeUrl else homeUrl + eidQuery
            }

            else -> {
                val deepLinkUri: Uri? = DeepLinkUtils.getDeepLinkUri(args)

                // Links to another shop and PDFs are handed to a dialog or another app instead of being loaded here.
                var handledExternally = false
                // Decides whether the deep link leaves this WebView: a non-PDF link on the return
                // URL's host stays (false), a non-PDF link on another host goes to the DIALOG
                // target, and a link ending in ".pdf" goes to the CHOOSER target. Any exception
                // here is logged and treated as false, so the link is then loaded normally.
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
                        CrashReporting.log("IntentHandling: Failed to process intent uri: $deepLinkUri")
                        CrashReporting.logException(e)
                        false
                    }

                    if (needsHandling) {
                        val baseActivity = requireActivity() as BaseActivity
                        when (intentState.target) {
                            IntentState.Target.CHOOSER -> if (!baseActivity.isFinishing) {
                                with(WebNavigationUtils) { baseActivity.openPdf(deepLinkUri) }
                                // Once: the page made again (turned device, back to it) keeps its arguments.
                                args.remove("android-support-nav:controller:deepLinkIntent")
                            }

                            IntentState.Target.DIALOG -> {
                                val dialog = CustomDialogFragment.Builder().apply {
                                    cancelable = true
                                    title = baseActivity.getString(R.string.app_different_country_detected)
                                    message = baseActivity.getString(R.string.app_switch_country_shopping)
                                    rightButtonTitle = baseActivity.getString(R.string.app_switch_shop)
                                    rightClickListener = ShopLinkClickListener(deepLinkUri, baseActivity, intentState)
                                    leftButtonTitle = baseActivity.getString(R.string.app_open_browser)
                                    leftClickListener =
                                        BrowserFallbackClickListener(deepLinkUri, baseActivity, intentState)
                                }.build()
                                // intentState remembers a shown dialog, so recreating the view
                                // does not stack a second copy.
                                if (!intentState.isDialogShown) {
                                    dialog.show(baseActivity.supportFragmentManager, "customDialogTag")
                                }
                            }

                            else -> Unit
                        }
                        // Resets the target for the next deep link. With handledExternally set,
                        // the when below skips both deep-link branches and resolves the
                        // START_URL_KEY argument instead, so the WebView still opens a page behind
                        // the dialog or PDF viewer.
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
                        // No usable deep link: a stored shop-switch link wins only when there is
                        // no deep link at all. It is consumed once by writing an empty value back;
                        // otherwise the START_URL_KEY argument is resolved, with an empty argument
                        // giving the home URL.
                        val deepLinkDomainUrlKey = DataStorePreferences.shopSwitchDeepLinkUrl

                        // Blocks the calling thread until the preference read finishes, because
                        // the result is needed synchronously inside this expression.
                        val result: String = runBlocking(Dispatchers.IO) {
                            DataStorePreferences.readValueBlocking(deepLinkDomainUrlKey)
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
        // Read separately from the URL logic; with no arguments it is null and the load is a GET.
        postContent = arguments?.getString(POST_CONTENT_KEY)

        // Tracks a campaign view only when a non-empty WT_MC_VALUE_KEY argument exists and a URL
        // was chosen.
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

        // In production GMS builds the URL is rewritten with the stored locale (default "de_DE")
        // and debug path. The debug path is then cleared, so loadUrl's own rewrite later runs
        // without it.
        if (BaseUrlHelper.isProductionGms) {
            currentUrl = urlRewriter?.buildUrl(
                targetUrl = currentUrl!!,
                locale = DataStorePreferences.readLocaleOrDefault("de_DE"),
                isConnectedApp = false,
                storeSuffix = DataStorePreferences.readDebugUrlPath(),
            ).also {
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.debugUrlPath,
                    ""
                )
            }
        }

        // A restore clears currentUrl so that onSuccess/onError reload the restored page instead
        // of replacing it with the freshly computed URL. The bundle is cleared so the same state
        // is not restored twice.
        if (!savedWebState.isEmpty) {
            binding?.webView?.restoreState(savedWebState)
            savedWebState.clear()
            currentUrl = null
        } else if (savedInstanceState != null && !savedInstanceState.isEmpty) {
            binding?.webView?.restoreState(savedInstanceState)
            savedInstanceState.clear()
            currentUrl = null
        }

        // Registers the WebView with the Klarna SDK; a first call here builds the SDK from
        // currentUrl, which after a restore is null, so the stored API URL is used.
        binding?.webView?.let(getKlarnaSdk()::addWebView)
        binding?.webView?.settings?.apply {
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // With multiple windows supported, window.open requests are reported to the chrome
            // client rather than loading in this WebView.
            setSupportMultipleWindows(true)
            userAgentString = WebNavigationUtils.getUserAgent()
        }
        if (BaseUrlHelper.isProductionGms) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Exposes this fragment's @JavascriptInterface methods, i.e. postMessage, to page scripts
        // as window.appInterface.
        binding?.webView?.addJavascriptInterface(this, "appInterface")
        binding?.webView?.let { webView ->
            val tracker = synchronized(WebTracker::class) {
                if (WebTracker.instance == null) {
                    WebTracker.instance = WebTracker()
                }
                WebTracker.instance!!
            }
            webView.addJavascriptInterface(TrackerJavascriptInterface(tracker), "CaldalinAndroidWebViewCallback")
        }
        binding?.webView?.setDownloadListener(this)
        binding?.webView?.webViewClient = BrowserWebViewClient(this)
        binding?.webView?.webChromeClient = BrowserChromeClient(this)

        // BrowserCallable runs on an IO thread and reports to onSuccess/onError on the main
        // thread. Disposal follows the activity lifecycle, not the view's, so results can arrive
        // after onDestroyView.
        @Suppress("UNCHECKED_CAST")
        val browserSingle = Single.fromCallable(BrowserCallable(this) as Callable<Boolean>).subscribeOn(Schedulers.io())
        val mainThreadSingle = browserSingle.observeOn(AndroidSchedulers.mainThread())
        val lifecycleScopeSource = AndroidLifecycleScopeProvider.from(requireActivity().lifecycle)
        mainThreadSingle.autoDispose(lifecycleScopeSource).subscribe(this)

        if (context != null) {
            binding?.refresh?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.red))
        }
        // Pull-to-refresh passes true, which skips the progress bar because the refresh layout
        // shows its own spinner.
        binding?.refresh?.setOnRefreshListener { reloadPage(true) }
        // Activity-scoped, so this ViewModel instance is shared with other fragments of the same
        // activity.
        viewModel = ViewModelProvider(requireActivity())[PageIndexViewModel::class.java]
    }

    /**
     * Like onSuccess, but with no currentUrl the restored page is always reloaded.
     */
    override fun onError(throwable: Throwable) {
        hideProgress()
        if (currentUrl != null) {
            loadUrl(currentUrl!!, postContent)
        } else {
            binding?.webView?.reload()
        }
        updateBasketCounter()
    }

    /**
     * A fresh URL is loaded with any POST body; a restored page is reloaded only when
     * BrowserCallable returned true. The basket counter is refreshed in every case.
     */
    override fun onSuccess(result: Boolean) {
        hideProgress()
        if (currentUrl != null) {
            loadUrl(currentUrl!!, postContent)
        } else if (result) {
            binding?.webView?.reload()
        }
        updateBasketCounter()
    }

    /**
     * Does nothing when detached or while the activity is finishing.
     */
    override fun hideProgress() {
        activity ?: return
        if (requireActivity().isFinishing) {
            return
        }
        binding?.progress?.visibility = View.GONE
    }

    override fun initContent() {
        reloadPage(false)
    }

    override fun setProgressVisible(visible: Boolean) {
        activity ?: return
        if (requireActivity().isFinishing) {
            return
        }
        binding?.progress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * No-op without a prepared request or attached activity; the return leaves startDownload
     * itself. Each call enqueues the same request again.
     */
    fun startDownload() {
        downloadRequest?.run {
            val hostActivity = activity ?: return
            val manager = hostActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(this)
            Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show()
        }
    }

    fun onSessionEvent(event: SessionEvent) {
        setProgressVisible(false)
    }

    /**
     * The first call fixes the SDK's URL: currentUrl, else the stored API URL, else empty. Logging
     * is switched off in production GMS builds.
     */
    fun getKlarnaSdk(): KlarnaHybridSDK {
        if (klarnaSdk == null) {
            val sdk = KlarnaHybridSDK(
                currentUrl ?: DataStorePreferences.readApiUrl() ?: "",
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

    /**
     * Applies the production URL rewrite, then POSTs content when given or performs a GET, and
     * records the final URL as currentUrl.
     */
    fun loadUrl(urlIn: String, content: String?) {
        var url = urlIn
        if (BaseUrlHelper.isProductionGms) {
            url = urlRewriter?.buildUrl(
                targetUrl = url,
                locale = DataStorePreferences.readLocaleOrDefault("de_DE"),
                isConnectedApp = false,
                storeSuffix = DataStorePreferences.readDebugUrlPath(),
            ).also {
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.debugUrlPath,
                    ""
                )
            }.toString()
        }

        if (content != null) {
            // WebView.postUrl expects application/x-www-form-urlencoded data, so content must
            // already be in that form.
            binding?.webView?.postUrl(url, content.toByteArray())
        } else {
            binding?.webView?.loadUrl(url)
        }
        currentUrl = url
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding wraps the layout root with its progress bar, refresh layout and web view.
        val root = inflater.inflate(R.layout.fragment_browser, container, false) as RelativeLayout
        binding = WebViewBinding(root, root.findViewById<MaterialProgressBar>(R.id.progress),
            root.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh), root.findViewById<EmpWebView>(R.id.webview))
        return root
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

    /**
     * Does not reload directly: it asks the page for window.location.href, and JsResultCallback
     * receives the answer. clearCache only decides whether the progress bar is shown.
     */
    fun reloadPage(clearCache: Boolean) {
        if (!clearCache) {
            setProgressVisible(true)
        }
        binding?.webView?.evaluateJavascript(
            "(function() { return window.location.href; })();",
            JsResultCallback(this)
        )
    }

    fun updateBasketCounter() {
        // Runs in the fragment's lifecycle scope; request errors are only logged.
        lifecycleScope.launch {
            BasketCounterRequest(basketRepository, this@BrowserFragment)
                .subscribe(ShopResponseConsumer(this@BrowserFragment, 0), CrashReporting::logException)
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
            Timber.d(
                "url %s \n agent %s \n desc %s \n mimeType %s \n length %d",
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )

            // Stops when detached or finishing, since the file paths below need the activity and
            // context.
            if (activity == null || requireActivity().isFinishing) return
            val uri = url.replace("blob:", "")

            val df = DownloadableFile(uri)
            // Files DownloadableFile accepts are saved by FileSaveTask, and the return skips the
            // DownloadManager path. PNG results open ReturnQRCodeActivity; other files get an
            // indefinite Snackbar with an open action.
            if (df.isValid) {
                val context = requireContext()
                val fileSaveTask = FileSaveTask(df, requireContext().contentResolver, context)

                val fileSaveSingle = Single.create(fileSaveTask)
                val lifecycle = requireActivity().lifecycle
                val scopeConverter = AndroidLifecycleScopeProvider.from(lifecycle)
                fileSaveSingle.autoDispose(scopeConverter).subscribe(
                        { fileUri: Uri ->
                            val currentActivity = activity
                            // A notification is shown only with a live activity, push enabled in
                            // preferences and system notifications allowed.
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
                                    Snackbar.make(b.webView, df.fileName, Snackbar.LENGTH_INDEFINITE)
                                        .setAction(getString(R.string.app_open), OpenUriClickListener(fileUri, df, this))
                                        .show()
                                }
                            }
                        },
                        { error: Throwable ->
                            Timber.e(error, "Failed to download qr code image / pdf!")
                        }
                )
                return
            }

            // Any other file goes to the system DownloadManager. The WebView's cookies for the URL
            // and the page's user agent are copied, so the download carries the same session.
            downloadRequest = DownloadManager.Request(uri.toUri())
            downloadRequest!!.setMimeType(mimetype)

            val cookieManager = CookieManager.getInstance()
            val cookie = cookieManager.getCookie(uri)

            downloadRequest?.addRequestHeader("cookie", cookie)
            downloadRequest?.addRequestHeader("User-Agent", userAgent)
            downloadRequest?.setDescription("Downloading...")

            // Derives the name from the URL, Content-Disposition and MIME type; the same name is
            // used as the title and the Downloads file name.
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

    /**
     * Errors are logged whether fatal or not; nothing else reacts to them.
     */
    override fun onErrorOccurred(view: View, error: KlarnaMobileSDKError) {
        CrashReporting.log("onErrorOccurred ${error.message} isFatal = ${error.isFatal}")
    }

    /**
     * Called from page script on a WebView background thread, hence the hop to the UI thread.
     * Messages whose responseURL is missing or outside baseUrl are ignored; cart-add and
     * wishlist-form responses refresh the basket counter. Only malformed JSON is caught and
     * logged.
     */
    @JavascriptInterface
    @SuppressLint("AutoDispose")
    fun postMessage(message: String) {
        try {
            val response = gson.fromJson(message, ApiResponse::class.java)
            if (response.responseURL?.startsWith(baseUrl) != true) return

            if ((response.responseURL?.contains("Cart-AddProduct") == true
                        || response.responseURL?.contains("Wishlist-WishListForm") == true)
                && isActivityAlive()
            ) {
                requireActivity().runOnUiThread { updateBasketCounter() }
            }
        } catch (e: com.google.gson.JsonSyntaxException) {
            CrashReporting.log("Failed to parse $message")
            CrashReporting.logException(e)
        }
    }

    /**
     * Back handling and result launchers are registered here because the Activity Result API
     * requires registration before the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val onBackPressedCallback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {

                // Back goes through WebView history first. On the home graph it finishes the
                // activity, and on the login graph it navigates up. Otherwise the callback
                // disables itself before calling activity.onBackPressed, so the dispatcher does
                // not route the press back into this callback.
                override fun handleOnBackPressed() {
                    if (binding?.webView?.canGoBack() == true) {
                        binding?.webView?.goBack()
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
        // Tied to this fragment's lifecycle, so the callback is active only while the fragment is
        // started.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)

        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startDownload()
            }
        }

        // Login results are passed to ResultHandler with this fragment.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandler(this))
        // Parses the chooser result into URIs, or null when cancelled, and clears the pending
        // callback so it is answered only once.
        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data)
            )
            filePathCallback = null
        }
    }

    /**
     * Saves the WebView into savedWebState for the next onViewCreated, detaches both JavaScript
     * bridges, and nulls binding so late callbacks become no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding?.webView?.saveState(savedWebState)
        binding?.webView?.removeJavascriptInterface("appInterface")
        binding?.webView?.removeJavascriptInterface("CaldalinAndroidWebViewCallback")
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> binding?.webView?.destroy()
        }
        binding = null
    }

    companion object {

        /**
         * Argument keys read in onViewCreated: start URL, POST body and campaign value.
         */
        const val START_URL_KEY = "startUrlKey"
        const val POST_CONTENT_KEY = "postContentKey"
        const val WT_MC_VALUE_KEY = "wtMcValue"
    }
}
