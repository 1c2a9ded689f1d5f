/*
 * Drives MainActivity's account tab under Robolectric against the server of the OnlineShop rule.
 * Each test checks which fragments, navigation destinations, stored preferences and server
 * requests follow from taps. Most tests begin with accountTab, which calls laterStart, optionally
 * logs an account in, starts the main screen, selects the account item and waits for the logged-in
 * fragment. The helpers current, destination and user then read what is shown. Main-thread work is
 * run by idle(), answers from the server are awaited with shop.waitFor, and count tells how often
 * an endpoint was requested.
 */
package de.syritia.blaetterkatalog.customer.emp.account

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.navigation2.UrlRouter
import app.prefs.DataStorePreferences
import app.ui.AccountLoggedInFragment
import app.ui.LoginFragment
import app.ui.MasterFragment
import com.facebook.AccessToken
import com.google.android.gms.wallet.WalletObjectsClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.activity.LoginActivity
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.activity.ReturnQRCodeActivity
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.MyEmpFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.SettingsFragment
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.startMain
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.ExistingReturn
import de.syritia.blaetterkatalog.customer.emp.views.SwipeRevealLayout
import dravevan.CouponCache
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account tab of MainActivity (account, orders, vouchers, member card, settings) against the shop API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own rule. Tests
     * read its server's recorded requests, token maps, accounts and mails.
     */
    @get:Rule
    val shop = OnlineShop()

    /**
     * This is a getter rather than a stored field, so every use asks ApplicationProvider again and
     * gets the current test's application context.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Runs the tasks queued on the main looper, so handlers, navigation and fragment transactions
     * posted by a click take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The cast fails the test with a ClassCastException when the nav host's primary fragment is
     * not a MasterFragment.
     */
    private fun MainActivity.current() = navHostFragment.childFragmentManager.primaryNavigationFragment as MasterFragment
    /**
     * The !! fails at once if the nav controller has no current destination.
     */
    private fun MainActivity.destination() = navController.currentDestination!!.id
    /**
     * Matching is by suffix, so "getOrderList" matches any request path ending in it; a call name
     * that is the tail of another name would count both.
     */
    private fun count(call: String) = shop.server.requests.count { it.endsWith(call) }

    /** A later start in the account tab; with [email], that account logged in and its user shown. */
    private fun accountTab(email: String? = null): MainActivity {
        laterStart()
        // The login happens before the activity starts, so the main screen comes up with a session
        // already in place.
        email?.let { shop.logIn(it) }
        val activity = startMain()
        // Setting selectedItemId goes through the bottom navigation's selection handling, so the
        // tab switches as a tap would switch it.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_account
        idle()
        // The wait message carries the current fragment and the stored login flag, so a failed
        // wait shows what state the screen was in.
        if (email != null) shop.waitFor("the user in ${activity.current()} logged in ${DataStorePreferences.isLoggedIn()}") { user(activity) != null }
        return activity
    }

    /**
     * Yields null unless the tab is a MyEmpFragment whose only child is an
     * AccountLoggedInFragment. singleOrNull gives null for zero children and also for several,
     * such as during a swap from the login teaser.
     */
    private fun user(activity: MainActivity) =
        (activity.current() as? MyEmpFragment)?.childFragmentManager?.fragments?.singleOrNull() as? AccountLoggedInFragment

    /**
     * The !! fails the test at once on a missing view. The idle afterwards lets the click's posted
     * work finish before anything is checked.
     */
    private fun click(view: View?) { view!!.performClick(); idle() }

    @Test
    fun accountTabShowsTheLoginOrTheUserAndLeadsToSettings() {
        val loggedOut = accountTab()
        val teaser = (loggedOut.current() as MyEmpFragment).childFragmentManager.fragments.single() as LoginFragment
        // Its login button opens the login screen.
        click(teaser.requireView().findViewById(R.id.login_button))
        // nextStartedActivity takes the intent off the shadow's queue of started activities, so a
        // later read sees the next start.
        assertEquals(LoginActivity::class.java.name, shadowOf(loggedOut).nextStartedActivity.component!!.className)

        // A second activity is built in the same test, this time with a logged-in account.
        val activity = accountTab("anna.berg@example.com")
        // The user's data are kept for the header and the member card.
        assertEquals(1, count("getBasicUserData"))
        assertEquals("Anna", DataStorePreferences.readBscFirstName())
        // The test reads back this stored customer id from the QR code in the member card test.
        assertEquals("100047", DataStorePreferences.readValueBlocking(DataStorePreferences.bscCustomerId))
        assertTrue(DataStorePreferences.isBscActive())
        // She has no gravatar.
        assertEquals("", DataStorePreferences.readValueBlocking(DataStorePreferences.customerGravatarUrl))
        // The header button leads to settings whether or not a user is logged in; the settings
        // tests use it logged out.
        click((activity.current() as MyEmpFragment).binding!!.header.button)
        assertEquals(R.id.settingsFragment, activity.destination())
    }

    @Test
    fun aLoginStartedFromTheTabShowsTheUserInItAtOnce() {
        val activity = accountTab()
        val teaser = (activity.current() as MyEmpFragment).childFragmentManager.fragments.single() as LoginFragment
        click(teaser.requireView().findViewById(R.id.login_button))
        // The ForResult variant keeps the request code with the intent, which receiveResult needs
        // to route the answer back to the tab.
        val started = shadowOf(activity).nextStartedActivityForResult
        // Robolectric records a started activity but does not launch it, so the login screen is
        // built by hand from the recorded intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        login.findViewById<TextInputLayout>(R.id.edit_username)!!.editText!!.setText("anna.berg@example.com")
        // The first tap sends only the e-mail. The password is typed and sent with the second tap,
        // once the password box is shown.
        login.findViewById<View>(R.id.button_login_large)!!.performClick()
        shop.waitFor("the password box") { login.findViewById<View>(R.id.password_box)!!.visibility == View.VISIBLE }
        login.findViewById<TextInputLayout>(R.id.edit_password)!!.editText!!.setText("Metal#Fan2024")
        login.findViewById<View>(R.id.button_login_large)!!.performClick()
        shop.waitFor("the login") { login.isFinishing }
        // The test pins the exact result code the login finishes with. The same code is handed
        // back to the main activity next.
        assertEquals(9, shadowOf(login).resultCode)
        // Back in the tab with the login's result, the user is shown without opening the tab again.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shop.waitFor("the user in the tab") { user(activity) != null }
    }

    @Test
    fun anUnknownSessionGetsTheLoginInsteadOfTheUser() {
        laterStart()
        shop.logIn()
        // replaceAll keeps every access-token key but overwrites each value with 0L before the
        // activity starts. The user-data request made at start therefore meets the changed entry.
        shop.server.accessTokens.replaceAll { _, _ -> 0L }
        val activity = startMain()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.nav_account
        idle()
        val myEmp = activity.current() as MyEmpFragment
        // Both parts of the condition must hold: exactly one user-data request and a LoginFragment
        // as the only child. A teaser shown before the answer arrives does not pass.
        shop.waitFor("the answer") { count("getBasicUserData") == 1 && myEmp.childFragmentManager.fragments.singleOrNull() is LoginFragment }
    }

    @Test
    fun ordersShowTheirStatusesAndActions() {
        // The return portal is switched on with a URL on the test server. A shipped order without
        // a return then opens this page in the browser when its return action is tapped.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.hasRetourePortal, true)
        DataStorePreferences.writeValueBlocking(DataStorePreferences.retoureUrl, "${shop.server.url}/de/retoure")
        val activity = accountTab("anna.berg@example.com")
        click(user(activity)!!.requireView().findViewById(R.id.order_button))
        assertEquals(R.id.orderListFragment, activity.destination())
        val orders = activity.current() as OrderListFragment
        val list = orders.requireView().findViewById<RecyclerView>(R.id.list_orders)!!
        // The server answers with three orders. The wait ends only when the adapter holds all
        // three.
        shop.waitFor("the orders") { list.adapter!!.itemCount == 3 }
        // The list is measured and laid out by hand so it binds and attaches its rows; a 4000 px
        // height gives room for all three. Without this, getChildAt would find no rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Each row's root is a SwipeRevealLayout; its dragLocked flag tells whether the row can be
        // swiped open.
        val rows = (0 until 3).map { list.getChildAt(it) as SwipeRevealLayout }
        assertEquals(listOf("Received", "Shipped", "Shipped"), rows.map { it.findViewById<TextView>(R.id.text_status)!!.text.toString() })
        // Only shipped orders swipe to their actions; an order with a return opens it, the others start one.
        assertEquals(listOf(true, false, false), rows.map { it.dragLocked })
        assertEquals(app.getString(R.string.app_start_return_procedure), rows[1].findViewById<TextView>(R.id.retoureActionText)!!.text)
        assertEquals(app.getString(R.string.app_open_return_procedure), rows[2].findViewById<TextView>(R.id.retoureActionText)!!.text)

        // Row 2 already has a return, so its action starts ReturnQRCodeActivity. The existing
        // return travels as the serializable "qrCodeData" extra.
        click(rows[2].findViewById(R.id.retoureCard))
        val qr = shadowOf(activity).nextStartedActivity
        assertEquals(ReturnQRCodeActivity::class.java.name, qr.component!!.className)
        assertEquals("RMA-1001", (qr.getSerializableExtra("qrCodeData") as ExistingReturn).rma)

        click(rows[1].findViewById(R.id.packageCard))
        assertEquals(R.id.browserFragmentAccount, activity.destination())
        // The tracking URL is the resource string formatted with two values of the shipped order
        // in row 1.
        assertEquals(app.getString(R.string.app_package_tracking_url, "R-2002", "10115"), activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY))
        // Popping back to the order list lets the next row's click reach the list again.
        activity.navController.popBackStack(); idle()

        click(rows[1].findViewById(R.id.retoureCard))
        // Row 1 has no return, so its action opens the portal URL stored at the start of the test.
        assertEquals("${shop.server.url}/de/retoure", activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY))
        activity.navController.popBackStack(); idle()

        // An order opens its page in the shop.
        click(rows[0].findViewById(R.id.order_item_card))
        assertEquals("${shop.server.url}/orders/o-3", activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY))
        activity.navController.popBackStack(); idle()

        // Pull to refresh asks again; fewer than 20 orders have no footer.
        val refreshed = count("getOrderList") + 1
        val swipe = (activity.current() as OrderListFragment).binding!!.swipeToRefresh
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        shop.waitFor("the new list") { count("getOrderList") == refreshed && list.adapter!!.itemCount == 3 }
    }

    @Test
    fun anAccountWithoutOrdersOrValidMembershipShowsTheEmptyListAndNoCard() {
        val activity = accountTab("jonas.keller@example.com")
        // The club membership ended: no member card button.
        assertFalse(DataStorePreferences.isBscActive())
        // The button is hidden outright (GONE), not just disabled, when the membership is
        // inactive.
        assertEquals(View.GONE, user(activity)!!.requireView().findViewById<View>(R.id.bsc_card_button)!!.visibility)
        click(user(activity)!!.requireView().findViewById(R.id.order_button))
        val orders = activity.current() as OrderListFragment
        // The empty state counts as shown once its scroll view is visible; the list view itself is
        // then checked to be GONE.
        shop.waitFor("the empty list") { orders.binding!!.emptyView.scrollView.visibility == View.VISIBLE }
        assertEquals(View.GONE, orders.binding!!.listOrders.visibility)
        click(orders.binding!!.emptyView.continueButton)
        // The continue button leaves the account tab's stack for the home browser destination.
        assertEquals(R.id.homeBrowserFragment, activity.destination())
    }

    @Test
    fun vouchersFromTheCacheWithTheirDetailsAreCopiedAndExplained() {
        // There are four cache entries: two that expire in the future, one already expired, and
        // one code the server does not know.
        val entries = listOf("WINTER10" to "2099-01-31", "SHIPFREE" to "2099-03-31", "GONE" to "2020-01-01", "UNKNOWN" to "2099-01-01")
        // The cache file is written as a JSON array of objects with code and expireDate fields,
        // joined with commas inside brackets.
        File(app.filesDir, "coupon_cache.bin").writeText(entries.joinToString(",", "[", "]") { (code, until) -> """{"code":"$code","expireDate":"$until"}""" })
        val activity = accountTab("anna.berg@example.com")
        // The account menu's voucher item, as its click hands it on.
        UrlRouter.UrlRouterProvider.provide()!!.handlers.navState.run { assertTrue(canHandle("empapp://show-voucherpool")); handle("empapp://show-voucherpool", activity.current()) }
        idle()
        val vouchers = activity.current() as DraveVanFragment
        // Only two coupons reach the adapter: the expired one and the unknown one are both
        // missing.
        shop.waitFor("the vouchers") { vouchers.adapter!!.coupons.size == 2 }
        // Expired entries are not asked for; an unknown code is left out.
        assertEquals(3, count("getCouponCodeValues"))
        // Earliest expiry first.
        assertEquals(listOf("WINTER10", "SHIPFREE"), vouchers.adapter!!.coupons.map { it.code })
        // Back from another app, they are asked for again and the loading ends.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().run { callActivityOnStop(activity); callActivityOnRestart(activity); callActivityOnStart(activity) }
        // Each load asks again for the same 3 codes, so 3 + 3 = 6 after the second load. The
        // progress overlay must also be gone.
        shop.waitFor("the vouchers again") { count("getCouponCodeValues") == 6 && activity.findViewById<View>(R.id.progressOverlay)!!.visibility == View.GONE }
        // Pulling the list down asks for them again and the spinner stops.
        val swipe = vouchers.binding!!.swipeToRefresh.apply { isRefreshing = true }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The third load adds another 3 requests, bringing the total to 9.
        shop.waitFor("the vouchers refreshed") { count("getCouponCodeValues") == 9 && !swipe.isRefreshing }
        val overlay = vouchers.binding!!.voucherPoolExplainOverlay.root
        // The explanation overlay is visible the first time the vouchers are shown.
        assertEquals(View.VISIBLE, overlay.visibility)
        click(overlay)
        assertEquals(View.GONE, overlay.visibility)
        // Clicking the overlay hides it and stores the flag. The read uses false as its default,
        // so a missing value fails the check.
        assertTrue(DataStorePreferences.readValueBlocking(DataStorePreferences.voucherExplainOverlayShown, false))

        val list = vouchers.binding!!.listCoupons
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The child index is the adapter index of the code. This matches only while every row fits
        // and is laid out from position 0.
        click(list.getChildAt(vouchers.adapter!!.coupons.indexOfFirst { it.code == "WINTER10" }))
        // The dialog is looked up in the nav host's child fragment manager; single() fails when no
        // dialog or several are shown.
        val dialog = activity.navHostFragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The left button copies the code; the clipboard's first item is then compared with it.
        click(dialog.requireView().findViewById(R.id.leftButton))
        assertEquals("WINTER10", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        // "Continue shopping" opens the shop's sale in the tab's browser.
        click(dialog.requireView().findViewById(R.id.rightButton))
        assertEquals(R.id.browserFragmentAccount, activity.destination())
        assertTrue(activity.current().requireArguments().getString(BrowserFragment.START_URL_KEY)!!.endsWith("search/?cgid=sale"))
    }

    @Test
    fun aVoucherLoadStillEndsWhenAnotherStartsWhileItIsAnswered() {
        File(app.filesDir, "coupon_cache.bin").writeText("""[{"code":"WINTER10","expireDate":"2099-01-31"},{"code":"SHIPFREE","expireDate":"2099-03-31"}]""")
        shop.logIn()
        // The CouponCache is built straight on the files directory, with no activity, so only its
        // stream is under test.
        val cache = CouponCache(app.filesDir)
        // The first load waits at its first voucher while a pull to refresh loads them all.
        val atFirst = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        // The first subscription runs on an io thread. doOnNext releases atFirst at its first
        // item, then blocks until goOn is released.
        val first = cache.stream.doOnNext { atFirst.countDown(); goOn.await() }.subscribeOn(Schedulers.io()).test()
        // The 10-second bound turns a hang into a failure instead of a blocked test run.
        assertTrue(atFirst.await(10, TimeUnit.SECONDS))
        // The second load runs on the test thread while the first is held, and must deliver both
        // codes and complete.
        cache.stream.test().awaitDone(10, TimeUnit.SECONDS).assertValueCount(2).assertComplete()
        goOn.countDown()
        // Released, the first load must still deliver both values and complete, so the second load
        // did not cut it off.
        first.awaitDone(10, TimeUnit.SECONDS).assertValueCount(2).assertComplete()
    }

    @Test
    fun memberCardShowsTheQrCodeNameAndValidityAndSavesToTheWallet() {
        val activity = accountTab("anna.berg@example.com")
        val bscButton = user(activity)!!.requireView().findViewById<View>(R.id.bsc_card_button)!!
        assertEquals(View.VISIBLE, bscButton.visibility)
        click(bscButton)
        assertEquals(R.id.bscCardFragment, activity.destination())
        val card = activity.current().requireView()
        val qr = card.findViewById<ImageView>(R.id.bscQrcode)!!
        // The QR bitmap is made after the view appears, so the test waits until the drawable is a
        // BitmapDrawable.
        shop.waitFor("the QR code") { qr.drawable is BitmapDrawable }
        // readQr decodes the bitmap. The encoded content must equal the customer id stored at
        // login.
        assertEquals("100047", readQr((qr.drawable as BitmapDrawable).bitmap))
        assertEquals("Anna Berg", card.findViewById<TextView>(R.id.bscCardName)!!.text.toString())
        // The validity text is shown exactly as stored in preferences, without reformatting.
        assertEquals(DataStorePreferences.readValueBlocking(DataStorePreferences.bscValidityDate), card.findViewById<TextView>(R.id.bscCardValidity)!!.text.toString())

        // The save button is the first child the card adds to its container.
        val save = card.findViewById<FrameLayout>(R.id.google_pay_container)!!.getChildAt(0)
        click(save)
        // WalletObjectsClient.saved records each saved object, so one click gives one entry.
        assertEquals(1, WalletObjectsClient.saved.size)
        assertEquals(app.getString(R.string.app_googlepaycontroller_bsc_card_added), ShadowToast.getTextOfLatestToast())
        // setAvailable(false) makes the next save fail. The finally block restores availability
        // and empties saved even when an assertion throws, since both are class-level state that
        // other tests see.
        WalletObjectsClient.setAvailable(false)
        try {
            click(save)
            assertEquals(app.getString(R.string.app_googlepaycontroller_bsc_card_add_failed), ShadowToast.getTextOfLatestToast())
        } finally {
            WalletObjectsClient.setAvailable(true)
            WalletObjectsClient.saved.clear()
        }
    }

    @Test
    fun aMemberCardWithoutNumberAndValidityShowsTheErrorState() {
        val activity = accountTab()
        // Routing the membership card URL returns true when a handler takes it. It works without a
        // logged-in user, which leaves the card with no number or validity.
        assertTrue(UrlRouter.UrlRouterProvider.provide()!!.route("${shop.server.url}/de/BSCMembership-BscCard", activity.current()))
        idle()
        assertEquals(R.id.bscCardFragment, activity.destination())
        val qr = activity.current().requireView().findViewById<ImageView>(R.id.bscQrcode)!!
        // The forbidden sign instead of a code.
        assertNotNull(qr.background)
        assertTrue((qr.drawable as? BitmapDrawable)?.bitmap == null)
    }

    /**
     * Copies the pixels as ARGB ints row by row, with the stride equal to the width, wraps them as
     * a luminance source, binarizes them and decodes. ZXing throws NotFoundException when it finds
     * no code, which fails the test.
     */
    private fun readQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun settingsSwitchesAreStoredAndActedOn() {
        val activity = accountTab()
        click((activity.current() as MyEmpFragment).binding!!.header.button)
        val settings = activity.current() as SettingsFragment
        val binding = settings.binding!!
        click(binding.shoppingVibrationKillSwitch)
        // Each switch starts on. A read with true as its default fails the test unless the click
        // actually stored false.
        assertFalse(DataStorePreferences.readValueBlocking(DataStorePreferences.vibrationOn, true))
        click(binding.appUpdateInformationKillSwitch)
        assertFalse(DataStorePreferences.readValueBlocking(DataStorePreferences.showAppUpdateInformation, true))
        // Push off is stored (and tells the marketing SDK).
        click(binding.pushMessageKillswitch)
        assertFalse(DataStorePreferences.isPushEnabled())
        // The personalised logo's name is stored in capitals.
        click(binding.empFontContainerLink)
        val logo = activity.navHostFragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The typed name ends with a space; the stored value shows it trimmed and in capitals.
        logo.requireView().findViewById<android.widget.EditText>(R.id.personalized_logo_input_field)!!.setText("metal ")
        click(logo.requireView().findViewById(R.id.rightButton))
        assertEquals("METAL", DataStorePreferences.readValueBlocking(DataStorePreferences.empFontLogoName))
        // The tracking-cookie choice opens with the shop's privacy texts.
        click(binding.trackingContainerLink)
        // The cookie screen starts only after an asynchronous step, so the test waits for a start
        // and peeks at it before taking it.
        shop.waitFor("the cookie settings") { shadowOf(activity).peekNextStartedActivity() != null }
        assertNotNull(shadowOf(activity).nextStartedActivity.getParcelableExtra<android.os.Parcelable>("cookieSettingsData"))
        click(binding.darkModeOn)
        assertTrue(DataStorePreferences.isDarkModeEnabled())
        // The screen is made again in the dark theme.
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun logoutFromTheAccountSettingsEndsTheSession() {
        val activity = accountTab("anna.berg@example.com")
        // The device token is read before logout, so the server's session for it can be checked
        // afterwards.
        val token = DataStorePreferences.readDeviceToken()
        click(user(activity)!!.requireView().findViewById(R.id.account_settings_button))
        assertEquals(R.id.accountSettingsFragment, activity.destination())
        // A Facebook login leaves the SDK's access token, with which the next login screen would log in again.
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", app.getString(R.string.facebook_app_id), "10001", null, null, null, null, null, null, null))
        click(activity.current().requireView().findViewById(R.id.account_logout))
        // The app's session ends at once, before the server is told, and so does the social sign-in.
        assertFalse(DataStorePreferences.isLoggedIn())
        assertNull(AccessToken.getCurrentAccessToken())
        // The shop ends the session of the token the logout is sent with.
        shop.waitFor("the logout") { count("doLogoutByToken") == 1 && !shop.server.userTokens.containsKey(token) }
        // After logout the tab's only child is the login teaser again.
        assertTrue((activity.current() as MyEmpFragment).childFragmentManager.fragments.single() is LoginFragment)
    }

    @Test
    fun settingsListTheShopsAndSwitchToAnother() {
        val activity = accountTab()
        click((activity.current() as MyEmpFragment).binding!!.header.button)
        val settings = activity.current() as SettingsFragment
        val shops = settings.binding!!.shopInstances
        // The settings list shows eight shops once the server has answered.
        shop.waitFor("the shops") { shops.adapter!!.itemCount == 8 }
        shops.measure(0, 0); shops.layout(0, 0, 1080, 4000)
        // findText only guards the click: if the text is found, the click goes to the list's
        // second child, not the found view; if not, click(null) throws.
        click(findText(shops, "EMP")?.let { shops.getChildAt(1) })
        // The confirmation dialog is found by the tag "customDialogTag" in the settings' parent
        // fragment manager.
        val dialog = settings.parentFragmentManager.findFragmentByTag("customDialogTag") as DialogFragment
        click(dialog.requireView().findViewById(R.id.rightButton))
        // The restart is seen as a StartUpActivity start recorded on the application's shadow.
        shop.waitFor("the restart") { shadowOf(app as android.app.Application).peekNextStartedActivity()?.component?.className?.endsWith("StartUpActivity") == true }
        // The new API URL points at the test server's "/at/" path.
        assertEquals("${shop.server.url}/at/", DataStorePreferences.readApiUrl())
    }

    @Test
    fun licencesAndWhatsNewOpenFromTheSettings() {
        // The last update's features, which the settings' "what's new" link shows again.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.currentAppVersionFeatures, DataStorePreferences.gson.toJson(listOf(Feature("A", "a", null, null, null, null))))
        val activity = accountTab()
        click((activity.current() as MyEmpFragment).binding!!.header.button)
        val settings = activity.current() as SettingsFragment
        click(settings.binding!!.settingsLicencesText)
        val dialog = activity.navHostFragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val licences = dialog.requireView().findViewById<FrameLayout>(R.id.customDialogContent)!!.getChildAt(0) as RecyclerView
        // The licence list sits in the dialog's custom content frame and is laid out by hand so
        // its rows exist for findText.
        licences.measure(0, 0); licences.layout(0, 0, 1080, 4000)
        // The licence list has nine entries.
        assertEquals(9, licences.adapter!!.itemCount)
        assertNotNull(findText(licences, "ZXing\nApache License 2.0"))

        click(settings.binding!!.appUpdateInformationContainerLink)
        // The "what's new" link navigates within the nav graph rather than opening a dialog.
        assertEquals(R.id.updateInformationFragment, activity.destination())
    }
}
