/*
 * Drives LoginActivity under Robolectric through registration, password, passkey, Google,
 * Facebook, guest and error paths against the OnlineShop rule's server. Each test then checks the
 * server's accounts, tokens, mails and challenges, and the stored login state. setUp calls
 * laterStart and loads the remote config defaults before each test. openLogin reaches the login
 * through MainActivity's browser, as the shop page's link does. register, otherWaysIn, googleLogin
 * and facebookLogin are shared flows that leave the screen at a known step. SessionManager logouts
 * between steps make the next login start without a session.
 */
package de.syritia.blaetterkatalog.customer.emp.activity

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.navigation2.UrlRouter
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import app.tasks.LogoutHandler
import io.reactivex.rxjava3.functions.Consumer
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.facebook.login.LoginClient
import credentialprovider.DeviceCredentialProvider
import facebooklogin.FacebookSignIn
import de.syritia.blaetterkatalog.customer.emp.OnlineShop
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.findText
import de.syritia.blaetterkatalog.customer.emp.laterStart
import de.syritia.blaetterkatalog.customer.emp.linkClick
import de.syritia.blaetterkatalog.customer.emp.startMain
import org.junit.Assert.assertEquals
import social.login.SocialLoginChildFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A new rule instance serves each test, since JUnit makes a new test-class instance per test.
     */
    @get:Rule
    val shop = OnlineShop()

    @Before
    fun setUp() {
        laterStart()
        // The remote config defaults, as StartUpActivity sets them (passkeys on).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /** LoginActivity as the shop page's login link opens it. */
    private fun openLogin(): LoginActivity {
        // startMain opens the main screen; its primary navigation fragment is the BrowserFragment
        // that holds the shop page.
        val main = startMain()
        val browser = main.navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        val webView = browser.requireView().findViewById<WebView>(R.id.webview)!!
        // Calling the web view client's shouldOverrideUrlLoading with a link-click request lets
        // the app handle the login link as if it were tapped. The return value is not needed.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, linkClick("https://www.store.de.example/Login-Login"))
        // The login start is read from the application's shadow, where the test expects the link
        // handling to record it.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // Robolectric records the start but does not run it, so the activity is built from the
        // intent; setup runs create, start and resume.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun LoginActivity.field(id: Int) = findViewById<TextInputLayout>(id)!!
    /**
     * tap does not idle. Callers idle or use waitFor themselves when the click posts work.
     */
    private fun LoginActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Fills the registration form and goes on to the choice of password or passkey. */
    private fun LoginActivity.register(email: String) {
        // Registration starts from the login screen's register button; the idle lets the form's
        // navigation finish.
        tap(R.id.button_register)
        idle()
        findViewById<RadioButton>(R.id.radio_ms)!!.isChecked = true
        type(R.id.input_firstName, "Lena")
        // A character outside the names' set is refused.
        findViewById<EditText>(R.id.input_firstName)!!.append("\u2713")
        assertEquals("Lena", findViewById<EditText>(R.id.input_firstName)!!.text.toString())
        type(R.id.input_lastName, "Vogt")
        type(R.id.input_email, email)
        type(R.id.input_birthday, "24121990")
        // The eight typed digits come back with dots inserted. The registration test later checks
        // that the server stores the date in year-month-day order.
        assertEquals("24.12.1990", findViewById<EditText>(R.id.input_birthday)!!.text.toString())
        // The form's rules: the button (which a tap in a test would press even when disabled) waits for the terms.
        val button = findViewById<View>(R.id.btn_registration)!!
        assertFalse(button.isEnabled)
        (findViewById<ViewGroup>(R.id.terms_include)!!.getChildAt(0) as CheckBox).isChecked = true
        assertTrue(button.isEnabled)
        // The first press of the registration button submits the form and leads to the choice of
        // password or passkey.
        tap(R.id.btn_registration)
        idle()
    }

    @Test
    fun aNewCustomerRegistersWithAPassword() {
        val login = openLogin()
        login.register("lena.vogt@example.com")
        login.findViewById<RadioButton>(R.id.radio_password)!!.isChecked = true
        login.type(R.id.input_password, "Quiet#Forest42")
        // The same button is pressed a second time, now to register with the chosen password.
        login.tap(R.id.btn_registration)
        shop.waitFor("the registration") { login.isFinishing }
        // The server's accounts map is keyed by e-mail and holds JSON objects, from which the four
        // fields are read as strings.
        val account = shop.server.accounts["lena.vogt@example.com"]!!
        assertEquals(listOf("Lena", "Vogt", "1990-12-24", "Quiet#Forest42"), listOf("firstName", "lastName", "birthday", "password").map { account.get(it).asString })
        // The device token mapping to the new e-mail shows that the registration also logged the
        // user in.
        assertEquals("lena.vogt@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
    }

    @Test
    fun aPasskeyMadeAtRegistrationLogsTheUserInLater() {
        val registration = openLogin()
        registration.register("lena.vogt@example.com")
        registration.findViewById<RadioButton>(R.id.radio_passkey)!!.isChecked = true
        registration.tap(R.id.btn_registration)
        shop.waitFor("the registration with a passkey") { registration.isFinishing }
        // single() requires exactly one passkey stored for the account.
        val passkey = shop.server.accounts["lena.vogt@example.com"]!!.getAsJsonArray("passkeys").single().asJsonObject
        // The device's most recently created passkey must be the one the server stored.
        assertEquals(DeviceCredentialProvider.passkeys.last().id, passkey.get("id").asString)

        // Logged out, the user logs in again with the passkey: the device answers the shop's new challenge.
        SessionManager.getInstance().logout(false) { }
        val login = openLogin()
        login.field(R.id.edit_username).editText!!.setText("lena.vogt@example.com")
        // Only the e-mail is sent; for an account with a passkey the login finishes without a
        // password box.
        login.tap(R.id.button_login_large)
        shop.waitFor("the passkey login") { login.isFinishing }
        assertTrue(DataStorePreferences.isLoggedIn())
        assertEquals("lena.vogt@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
        // An empty challenge store shows the server used up its challenge when the device
        // answered.
        assertTrue(shop.server.challenges.isEmpty())
    }

    /** The login of a user whose passkey is not on this device: the passkey request fails and the help shows the other ways in. */
    private fun otherWaysIn(): LoginActivity {
        val login = openLogin()
        login.field(R.id.edit_username).editText!!.setText("jonas.keller@example.com")
        login.tap(R.id.button_login_large)
        // The help label appears only after the passkey request has failed.
        shop.waitFor("the other ways in") { login.findViewById<View>(R.id.label_help)!!.visibility == View.VISIBLE }
        login.tap(R.id.label_help)
        return login
    }

    @Test
    fun withoutHisPasskeyOnThisDeviceAUserSetsAPasswordByAMailedCode() {
        val login = otherWaysIn()
        login.tap(R.id.button_use_password)
        idle()
        login.tap(R.id.button_send_email)
        // findViewById returns null until the code screen is shown, so its appearance ends the
        // wait.
        shop.waitFor("the code screen") { login.findViewById<View>(R.id.input_code) != null }
        // The code is taken from the server's mails map, keyed by address.
        login.type(R.id.input_code, shop.server.mails["jonas.keller@example.com"]!!)
        login.type(R.id.input_password, "Stage&Light2026")
        login.tap(R.id.button_reset_passkey)
        // After the reset the flow returns to the login screen with its large login button.
        shop.waitFor("the login screen") { login.findViewById<View>(R.id.button_login_large) != null }
        val account = shop.server.accounts["jonas.keller@example.com"]!!
        assertEquals("Stage&Light2026", account.get("password").asString)
        // The mail entry is used up and the account's passkeys are removed once the password is
        // set.
        assertTrue(shop.server.mails.isEmpty() && !account.has("passkeys"))
    }

    @Test
    fun aUserRecoversHisPasskeyByAMailedCodeAndLogsInWithIt() {
        val login = otherWaysIn()
        login.tap(R.id.button_recover_passkey)
        idle()
        login.tap(R.id.button_send_email)
        shop.waitFor("the recovery screen") { login.findViewById<View>(R.id.button_create_passkey) != null }
        // The recovery screen asks for the code mailed to this address.
        assertTrue(login.findViewById<TextView>(R.id.passkey_recovery_detail_text)!!.text.contains("jonas.keller@example.com"))
        // A wrong code gets its code's text in a dialog.
        login.field(R.id.et_password_repeat).editText!!.setText("0")
        login.tap(R.id.button_create_passkey)
        // The text of that error code is looked up before the tap result arrives.
        val wrongCode = login.getString(R.string.ERROR_20110)
        // Any dialog fragment whose view contains the text passes; the wait does not care which
        // dialog shows it.
        shop.waitFor("the wrong code's text") {
            login.navHostFragment.childFragmentManager.fragments.any { it is DialogFragment && it.view?.let { view -> findText(view, wrongCode) } != null }
        }
        login.field(R.id.et_password_repeat).editText!!.setText(shop.server.mails["jonas.keller@example.com"]!!)
        login.tap(R.id.button_create_passkey)
        shop.waitFor("the new passkey") { login.isFinishing }
        // The new passkey's answer logs the user in.
        assertEquals("jonas.keller@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
        val passkeys = shop.server.accounts["jonas.keller@example.com"]!!.getAsJsonArray("passkeys")
        // The newest server passkey must be the device's newest one, so the recovery added a
        // passkey rather than reusing an old one.
        assertEquals(DeviceCredentialProvider.passkeys.last().id, passkeys.last().asJsonObject.get("id").asString)
        assertTrue(shop.server.mails.isEmpty())

        // Logged out, the user logs in with the new passkey.
        SessionManager.getInstance().logout(false) { }
        val again = openLogin()
        again.field(R.id.edit_username).editText!!.setText("jonas.keller@example.com")
        again.tap(R.id.button_login_large)
        shop.waitFor("the passkey login") { again.isFinishing }
        assertEquals("jonas.keller@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
    }

    /** A new login with the device's Google account. */
    private fun googleLogin() {
        // A Google-type account is added to the shadow AccountManager before the login opens, so
        // the Google button finds it.
        shadowOf(AccountManager.get(ApplicationProvider.getApplicationContext())).addAccount(Account("mia.roth@gmail.example", "com.google"))
        val login = openLogin()
        // The Google button passes the click of its inner button on.
        login.findViewById<ViewGroup>(R.id.google_sign_in_button)!!.getChildAt(0).performClick()
        // googleLogin leaves the Google user logged in for the caller's checks.
        shop.waitFor("the Google login") { login.isFinishing }
    }

    /** Logs in with the Facebook button; Facebook's login answers for a user whom Facebook knows by her e-mail. */
    private fun LoginActivity.facebookLogin() {
        tap(R.id.facebook_login_button)
        // The Facebook button starts the SDK's activity for a result; the recorded request is
        // answered by hand.
        val started = shadowOf(this).nextStartedActivityForResult
        // FacebookSignIn.answer builds the result code and data for the given user id.
        val (code, data) = FacebookSignIn.answer(started.intent, "10001")
        // The access token is taken from the LoginClient.Result extra the SDK's result carries.
        val token = data.getParcelableExtra<LoginClient.Result>("com.facebook.LoginFragment:Result")!!.token!!.token
        // The token is registered on the server before the result is delivered, so the app's
        // sign-in request meets a known user.
        shop.server.facebookUsers[token] = "mia.roth@example.com"
        shadowOf(this).receiveResult(started.intent, code, data)
        shop.waitFor("the Facebook login") { isFinishing }
    }

    @Test
    fun theDevicesGoogleAccountLogsIn() {
        googleLogin()
        assertEquals("mia.roth@gmail.example", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
        // The stored latest login type is what decides the screen the next login opens on.
        assertEquals("GOOGLE", DataStorePreferences.readLatestLoginType())

        // Logged out, the login opens on the last way in, Google alone, which logs in again.
        SessionManager.getInstance().logout(false) { }
        val again = openLogin()
        // With a stored Google login the login screen starts on the social fragment.
        assertEquals(R.id.socialLoginFragment, again.navHostFragment.navController.currentDestination!!.id)
        assertEquals(View.GONE, again.findViewById<View>(R.id.facebook_login_button)!!.visibility)
        again.findViewById<ViewGroup>(R.id.google_sign_in_button)!!.getChildAt(0).performClick()
        shop.waitFor("the Google login again") { again.isFinishing }
        assertTrue(DataStorePreferences.isLoggedIn())
    }

    @Test
    fun aRecreatedLoginScreenShowsItsSocialLoginOnce() {
        // Both stored latest login types are checked in turn, each on a new, recreated login
        // screen.
        for (type in listOf("", "GOOGLE")) {
            DataStorePreferences.writeValueBlocking(DataStorePreferences.latestLoginType, type)
            // recreate() destroys the activity and builds it again from its saved state. A child
            // restored from state plus a newly added one would make the count two.
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().recreate().get()
            idle()
            val screen = login.navHostFragment.childFragmentManager.primaryNavigationFragment!!
            // The type is passed as the assertion message, so a failure names the case.
            assertEquals(type, 1, screen.childFragmentManager.fragments.count { it is SocialLoginChildFragment })
        }
    }

    @Test
    fun aFacebookLoginAnswersThroughTheSdksActivityResult() {
        openLogin().facebookLogin()
        // The user known to the server through the Facebook token is now the logged-in user.
        assertEquals("mia.roth@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
        assertEquals("FACEBOOK", DataStorePreferences.readLatestLoginType())
    }

    @Test
    fun afterAGoogleLoginAndLogoutFacebookFromTheLargeLoginLogsIn() {
        googleLogin()
        SessionManager.getInstance().logout(false) { }
        // The login opens on the social screen, Google alone; its other ways lead to the large login, Facebook among them.
        val login = openLogin()
        // button_other leaves the social screen; the idle lets the navigation finish before the
        // destination is read.
        login.tap(R.id.button_other)
        idle()
        assertEquals(R.id.largeLoginFragment, login.navHostFragment.navController.currentDestination!!.id)
        login.facebookLogin()
        assertEquals("mia.roth@example.com", shop.server.userTokens[DataStorePreferences.readDeviceToken()])
    }

    @Test
    fun loginAndRegistrationErrorsEndInTheirCodesTexts() {
        val login = openLogin()
        val username = login.field(R.id.edit_username)
        // An empty e-mail gets its text before any login is sent.
        login.tap(R.id.button_login_large)
        // With an empty e-mail the first tap still opens the password box; the error text comes
        // with the second tap.
        shop.waitFor("the password box") { login.findViewById<View>(R.id.password_box)!!.visibility == View.VISIBLE }
        login.tap(R.id.button_login_large)
        assertEquals(login.getString(R.string.ERROR_20125), username.error)

        // A known device logs in without a reCAPTCHA token first; refused for it, the login is sent again with one.
        // The wrong password then gets its code's text.
        DataStorePreferences.writeValueBlocking(DataStorePreferences.secFeatureValue, "device-1")
        username.editText!!.setText("anna.berg@example.com")
        login.field(R.id.edit_password).editText!!.setText("Metal#Fan2025")
        login.tap(R.id.button_login_large)
        // The wait ends when the e-mail field carries the wrong password's text, after both the
        // first attempt and the retry with a token.
        shop.waitFor("the wrong password's text") { username.error == login.getString(R.string.ERROR_20104) }
        // The e-mail's missing-text message is not left on the password field.
        assertNull(login.field(R.id.edit_password).error)
        // Exactly one reCAPTCHA token is used, the one sent with the retry.
        assertEquals(1, shop.server.usedRecaptchaTokens.size)

        // An e-mail that has an account already can't register again.
        login.register("anna.berg@example.com")
        login.findViewById<RadioButton>(R.id.radio_password)!!.isChecked = true
        login.type(R.id.input_password, "Quiet#Forest42")
        // The second press submits the registration, which the server refuses for the existing
        // e-mail.
        login.tap(R.id.btn_registration)
        val text = login.getString(R.string.ERROR_30202)
        shop.waitFor("the registration error") {
            login.navHostFragment.childFragmentManager.fragments.any { it is DialogFragment && it.view?.let { view -> findText(view, text) } != null }
        }
    }

    @Test
    fun theCheckoutsLoginGoesOnWithoutAccount() {
        val main = startMain()
        val browser = main.navHostFragment.childFragmentManager.primaryNavigationFragment as BrowserFragment
        // route returns true when the checkout login URL is handled with the browser as its host.
        assertTrue(UrlRouter.UrlRouterProvider.provide()!!.route("${shop.server.url}/checkoutAppLogin?target=cart", browser))
        val started = shadowOf(main).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        login.tap(R.id.button_guest)
        // The guest choice finishes the login at once, without a server call.
        assertTrue(login.isFinishing)
        // Its result opens the checkout for a guest.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // The browser's post content tells the checkout to start for a guest.
        assertEquals("step=init&guest=true", browser.postContent)
    }

    @Test
    fun aUserLogsInWithPasswordAndRecaptchaAndTheSessionIsKept() {
        val login = openLogin()
        login.field(R.id.edit_username).editText!!.setText("anna.berg@example.com")
        login.tap(R.id.button_login_large)
        // The e-mail has no passkey: the password box opens.
        shop.waitFor("the password box") { login.findViewById<View>(R.id.password_box)!!.visibility == View.VISIBLE }
        login.field(R.id.edit_password).editText!!.setText("Metal#Fan2024")
        login.tap(R.id.button_login_large)
        shop.waitFor("the login") { login.isFinishing }
        // The device token is read once the login has finished.
        val token = DataStorePreferences.readDeviceToken()
        assertTrue(DataStorePreferences.isLoggedIn())
        assertEquals("anna.berg@example.com", shop.server.userTokens[token])
        // The full request list is the failure message, so a missing checkLogin call shows what
        // was sent instead.
        assertTrue(shop.server.requests.toString(), shop.server.requests.any { it.endsWith("/Auth/checkLogin") })

        // Logging out ends the session at the shop and here.
        LogoutHandler(SessionManager.getInstance(), login).runLogout(Consumer<Any> { }, Consumer<Throwable> { throw it })
        // The wait needs both the server's access token to be gone and the local login flag to be
        // cleared.
        shop.waitFor("the logout") { !shop.server.accessTokens.containsKey(token) && !DataStorePreferences.isLoggedIn() }
    }
}
