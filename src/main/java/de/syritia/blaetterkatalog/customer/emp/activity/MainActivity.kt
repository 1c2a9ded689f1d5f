package de.syritia.blaetterkatalog.customer.emp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.auth.callbacks.FragmentClickListener
import app.prefs.CrashReporting
import app.prefs.DataStorePreferences
import app.prefs.MenuClickListener
import app.prefs.OrderValidator
import app.prefs.navigateToUrl
import app.tasks.FragmentCallbacks
import app.ui.NavigationItemHandler
import app.ui.SettingsClickListener2
import app.ui2.BaseActivity
import app.viewmodel.PageIndexViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order
import navigation.NavigationUtils
import overlay.ProgressOverlayBinding
import shop.listener.OrderListener

/**
 * The main screen: one NavHostFragment with the home, search, account, cart and wishlist graphs,
 * switched by the bottom navigation. It opens the deep link it was started with, and takes the
 * order list's actions (OrderListFragment's host is its OrderListener).
 */
class MainActivity : BaseActivity(), OrderListener {

    /**
     * Hosts the graphs of xml/nav_main.
     */
    lateinit var navHostFragment: NavHostFragment

    lateinit var navController: NavController

    /**
     * Screens started from here answer to FragmentCallbacks: result 500 reloads the current
     * screen, result 10 opens the url it returns.
     */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            FragmentCallbacks(this).onActivityResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A link that a graph takes stays on the intent: setting the graphs opens its destination with the
        // intent in the destination's arguments, where the pages read it (DeepLinkUtils.getDeepLinkUri).
        val deepLink = intent.data
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        setContentViewWithEdgeInsets(view)
        progressOverlayBinding = ProgressOverlayBinding.bind(view.findViewById<View>(R.id.progressOverlay)!!)

        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // The checked item follows the destination; selections go through NavigationItemHandler.
        val bottomNavigation = view.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        NavigationUI.setupWithNavController(bottomNavigation, navController)
        bottomNavigation.setOnItemSelectedListener(NavigationItemHandler(this))
        // The search field above the pages opens SearchActivity; its result 10 opens the chosen URL.
        view.findViewById<View>(R.id.search_field)!!.setOnClickListener(MenuClickListener(this, 1))
        // The scan button beside it opens the barcode scanner (BarcodeActivity), which answers alike.
        view.findViewById<View>(R.id.scan_button)!!.setOnClickListener(FragmentClickListener(this, 1))
        // The cart tab's badge shows the basket count that the shop pages report.
        ViewModelProvider(this)[PageIndexViewModel::class.java].count.observe(this) { count ->
            bottomNavigation.getOrCreateBadge(R.id.nav_cart).apply { number = count; isVisible = count > 0 }
        }

        // A recreated screen keeps its state and handles the start extras only once.
        if (savedInstanceState == null) {
            // Put by startMainActivity when the welcome wizard ended with its login button.
            if (intent.getBooleanExtra("wizardLoginButtonHitFlag", false)) {
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.putExtra("startWithRegistration", true)
                NavigationUtils.launchSafely(activityLauncher, loginIntent)
            }
            if (deepLink != null && !navController.graph.hasDeepLink(deepLink)) {
                // A link no graph takes goes to the router once the start destination is in place.
                navHostFragment.childFragmentManager.executePendingTransactions()
                NavigationUtils.navigateToDeepLink(navController, navHostFragment, deepLink.toString())
            }
        }
    }

    /**
     * Results delivered to the activity itself (the wallet's save, request code 700) go on to the
     * screen shown, which asked for them.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        navHostFragment.childFragmentManager.primaryNavigationFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /** The return card: an existing return shows its QR code, else the shop's return portal opens. */
    override fun onOrderCreated(order: Order?) {
        val existingReturn = order?.existingReturns?.firstOrNull()
        if (existingReturn != null) {
            startActivity(Intent(this, ReturnQRCodeActivity::class.java).putExtra("qrCodeData", existingReturn))
        } else {
            SettingsClickListener2(this, 1).onClick(null)
        }
    }

    /** An order with an id opens its page in the shop. */
    override fun onOrderOpened(order: Order?) {
        val orderId = order?.orderId
        if (!orderId.isNullOrEmpty()) {
            navigateToUrl(navHostFragment, DataStorePreferences.readApiUrl() + "/orders/" + orderId, null)
        }
    }

    /** The package card: the parcel tracking page for the order's reference and delivery zip code. */
    override fun onOrderRemoved(order: Order?) {
        try {
            OrderValidator.validateOrder(order)
            val url = getString(R.string.app_package_tracking_url, order!!.referenceNumber, order.deliveryAddress.zipCode)
            OrderValidator.validateTrackingUrl(url)
            navigateToUrl(navHostFragment, url, null)
        } catch (e: java.io.IOException) {
            CrashReporting.logException(e)
        }
    }
}
