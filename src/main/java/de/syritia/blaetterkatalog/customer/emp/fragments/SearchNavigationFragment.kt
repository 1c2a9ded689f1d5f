/*
 * Shows a navigation tree of shop categories as a list, one level per fragment instance, and moves
 * between levels and into a browser destination through the NavController. onViewCreated picks the
 * mode. With a Navigation under "navigationItems" in the arguments it lists that item's children;
 * without one it lists the root level from stored content, or asks SessionManager to fetch it.
 * onItemClick then pushes a deeper level or, for a leaf with a url, writes a category cookie and
 * opens the url. The binding lives only between onCreateView and onDestroyView, so every view
 * access goes through safe calls.
 */
package de.syritia.blaetterkatalog.customer.emp.fragments

import navigation.NavigationAdapter
import navigation.NavigationUtils
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.MasterFragment
import app.ui.ActionClickListener2
import app.ui.CallbackHandler
import app.ui.FragmentResultConsumer
import app.api.ShopApi
import app.api.ThrowableLogger
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.prefs.TrackingHelper
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import app.core.ApplicationHolder
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationHolder
import kotlinx.coroutines.launch
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.ui.binding2.TabBarBinding

/**
 * NavigationAdapter reports row taps back to this fragment through onItemClick.
 */
class SearchNavigationFragment : MasterFragment(), NavigationAdapter.ItemClickListener {
    var binding: TabBarBinding? = null
    var adapter: NavigationAdapter? = null
    var navController: NavController? = null
    /**
     * Selects the branch in onItemClick; onViewCreated sets it again from whether arguments carry
     * a navigation item.
     */
    var atRoot: Boolean = false
    init {
        // Construction fails at once when ApplicationHolder has no context.
        if (ApplicationHolder.context == null) {
            throw RuntimeException("You must pass a context to create a new instance!!")
        }
        atRoot = true
    }
    /**
     * Registered as a property initializer, so it runs while the fragment is constructed; activity
     * result launchers must be registered before the fragment reaches STARTED.
     */
    @SuppressLint("NotifyDataSetChanged")
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == 1001) {
            // Only result code 1001 carries a chosen Navigation to open in the browser
            // destination.
            val intent = result.data
            intent?.let {

                // From API 33 the typed getSerializableExtra is used; older versions use the
                // untyped call with a safe cast, so an extra of another type gives null and
                // nothing opens.
                val selectedNavigationItem = if (Build.VERSION.SDK_INT >= 33) {
                    intent.getSerializableExtra("extra_navigation_item", Navigation::class.java)
                } else {
                    intent.getSerializableExtra("extra_navigation_item") as? Navigation
                }

                if (selectedNavigationItem != null) {
                    val url = selectedNavigationItem.url
                    if (url != null) {
                        // navController stays null when the lookup in onViewCreated failed, and
                        // then the navigation is skipped.
                        navController?.let { navController ->
                            NavigationUtils.navigateSafely(
                                navController,
                                R.id.action_searchNavigationFragment_to_browserFragment, url
                            )
                        }
                    }
                }

            }
        }

        // Runs for every activity result, whatever the code: stored favourites, if any, are sent
        // with the device token, and the request is disposed with the activity's lifecycle.
        DataStorePreferences.readNavigationFavorite()?.also {
            activity?.also { act ->
                (SessionManager.getInstance().apiHolder.target as ShopApi)
                    .updateFavs(" Bearer " + DataStorePreferences.readDeviceToken(), it)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .autoDispose(AndroidLifecycleScopeProvider.from(act.lifecycle))
                    .subscribe(
                        CallbackHandler(
                            this,
                            1
                        ), ThrowableLogger
                    )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The parent fragment is tried first; a failed lookup is logged and leaves navController
        // null.
        try {
            navController = NavHostFragment.findNavController(parentFragment ?: this)
        }catch (e : IllegalStateException){
            CrashReporting.log("Failed to get NavController in SearchNavFragment")
            CrashReporting.logException(e)
        }
        binding?.list?.layoutManager = LinearLayoutManager(context)

        // The presence of arguments decides whether this instance shows a sub-level or the root
        // level.
        val navigationItem = if (arguments != null) {
            val args = requireArguments()
            if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("navigationItems", Navigation::class.java)
            } else {
                args.getSerializable("navigationItems") as? Navigation
            }
        } else {
            null
        }

        if (navigationItem != null) {
            atRoot = false
            adapter = NavigationAdapter(this, navigationItem.children as MutableList<Navigation>)
            // With a name, the button reads "<app_show_everything_from> <name>" and opens the
            // item's own url; without a name it is hidden.
            navigationItem.name?.also { name ->
                binding?.button?.visibility = View.VISIBLE
                binding?.button?.text =
                    String.format("%s %s", getString(R.string.app_show_everything_from), name)
                binding?.button?.setOnClickListener { navigationItem.url.also { url ->
                    if (url != null) {
                        // Same cookie step as a leaf click in onItemClick, done before navigating.
                        updateCategoryNavigationCookie(url,navigationItem.cgid)
                    }
                    if (url != null) {
                        navController?.let { navController ->
                            NavigationUtils.navigateSafely(navController,
                                R.id.action_searchNavigationFragment_to_browserFragment,
                                url
                            )
                        }
                    }
                } }
            } ?: run {
                binding?.button?.visibility = View.GONE
            }
            // Tabs are hidden at every level; showNavigationItems hides them for the root as well.
            binding?.tabs?.visibility = View.GONE
        } else {
            atRoot = true
            // Stored content is shown at once; only when none is stored is a fetch started, with a
            // consumer built on this fragment.
            DataStorePreferences.readNavigationContent()?.let {
                showNavigationItems(it)
            }?:run {
                activity?.also { act ->
                    SessionManager.getInstance()
                        .fetchNavigation(act, false, FragmentResultConsumer(this, 0))
                }
            }
        }

        binding?.fab?.setOnClickListener(ActionClickListener2(1, this))
        // At the root this may still be null while the content is being fetched.
        binding?.list?.adapter = adapter
    }

    /**
     * Builds the root-level adapter from the holder, leaving out every item marked as a tab item.
     */
    fun showNavigationItems(holder: NavigationHolder?) {
        holder?.also { hold ->
            adapter =
                NavigationAdapter(
                    this,
                    hold.items
                        .filter { !it.isTabItem }
                        .toList()
                )
            // A fetched answer arrives after onViewCreated has handed the list its adapter.
            binding?.list?.adapter = adapter
            binding?.tabs?.visibility = View.GONE
        } ?: run {
            CrashReporting.loggingEnabled
        }
    }
    /**
     * Writes "_cgids_visited_catid" holding the category id into the WebView cookie store for the
     * url's host, so pages opened afterwards receive it; without a category id nothing is written.
     */
    fun updateCategoryNavigationCookie(deeplinkUrl: String, categoryId: String?) {
        if (categoryId == null) {
            return
        }
        val cookieBuilder =
            Cookie.Builder()
                .domain(Uri.parse(deeplinkUrl).host ?: "www.shop.example")
                .name("_cgids_visited_catid")
                .value(categoryId)
                .path("/")
                // expires after roughly three months
                .expiresAt(System.currentTimeMillis() + 7889400000L)
        // An unparsable url, whether it comes back as null or throws, ends the method without
        // setting a cookie.
        val cookieUrl =
            try {
                deeplinkUrl.toHttpUrlOrNull()
            } catch (e: IllegalArgumentException) {
                return
            } ?: return

        // Tied to the view lifecycle, so the cookie write is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            // The built cookie is serialised and parsed again against the url before being stored
            // as a Set-Cookie string under the url's host.
            val cookie = Cookie.parse(cookieUrl, cookieBuilder.build().toString())
            CookieManager.getInstance().setCookie(cookieUrl.host, cookie.toString())
        }
    }

    /**
     * At the root every tap pushes a new instance with the tapped item as argument. Deeper down,
     * an item with children pushes another level through the self action, and a leaf with a url
     * writes its cookie and opens the browser destination. An item with neither children nor url
     * does nothing.
     */
    override fun onItemClick(navigationItem: Navigation) {
        if (atRoot) {
            val bundle =
                Bundle().apply {
                    putSerializable("navigationItems", navigationItem)
                }
            navController?.let {
                // Navigation failures such as an unknown action are logged instead of crashing.
                try {
                    it.navigate(
                        R.id.action_root_to_searchNavigationFragment, bundle, null
                    )
                } catch (e: IllegalArgumentException) {
                    CrashReporting.log("Failed to navigate to ${navigationItem.url}")
                    CrashReporting.logException(e)
                }
            }
        } else {
            if (navigationItem.children.isNotEmpty()) {
                val args = Bundle()
                args.putSerializable("navigationItems", navigationItem)
                navController?.let {
                    try {
                        it.navigate(R.id.action_searchNavigationFragment_self, args, null)
                    } catch (e: IllegalArgumentException) {
                        CrashReporting.log("Failed to navigate to ${navigationItem.url}")
                        CrashReporting.logException(e)
                    }
                }
            } else {
                navigationItem.url?.also { url ->
                    updateCategoryNavigationCookie(url,navigationItem.cgid)
                    navController?.let {
                        NavigationUtils.navigateSafely(
                            it,
                            R.id.action_searchNavigationFragment_to_browserFragment,
                            url
                        )
                    }
                }
            }
        }
        // Every tap is tracked, whichever branch ran, even when no navigation happened.
        TrackingHelper.trackCookieEvent(
            "Navigation", navigationItem.name, null
        )
    }

    /**
     * Binds the views by hand. It looks up four required views in a fixed order, and missingViewId
     * always holds the one currently being looked for. All four found: the binding is stored and
     * the root returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_search_navigation, container, false
        )
        // id of the first required view that could not be found
        var missingViewId = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(root, R.id.button)
        if (button != null) {
            missingViewId = R.id.favListBtn
            val favLayout = ViewBindings.findChildViewById<FloatingActionButton>(root, R.id.favListBtn)
            if (favLayout != null) {
                missingViewId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.recyclerView)
                if (recyclerView != null) {
                    missingViewId = R.id.tabLayout
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, R.id.tabLayout)
                    if (tabLayout != null) {
                        binding = TabBarBinding(root as ConstraintLayout, button, favLayout, recyclerView, tabLayout)
                        return root
                    }
                }
            }
        }
        // Example: if the button is found but favListBtn is not, missingViewId is R.id.favListBtn
        // and its resource name is reported.
        val errorMessage =  "Missing required view with ID: "
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException(errorMessage + missingId)
    }

    /**
     * The fragment can outlive its view on the back stack, so the binding is dropped to stop it
     * holding destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Nothing to initialise; content is set up in onViewCreated.
     */
    override fun initContent() {
    }
}
