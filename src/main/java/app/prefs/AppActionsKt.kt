/*
 * Helpers for activities and fragments: they hand a user login to the Emarsys contact APIs, open
 * the store page or the main screen, route a url to the browser screen, and toggle a name logo.
 * loginUser gets each Emarsys API from the dependency container and calls it through two
 * reflective proxies. rateApp and startMainActivity start another activity and then finish the
 * calling one. navigateToUrl reuses a visible BrowserFragment, or else navigates with the bundle
 * built by createStartUrlBundle. updateFontLabel blocks to read two DataStore values, then checks
 * a remote-config flag before changing any view.
 */
@file:JvmName("AppActionsKt")

package app.prefs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ui2.BaseActivity
import com.emarsys.common.feature.InnerFeature
import com.emarsys.core.api.AsyncProxy
import com.emarsys.core.api.LogExceptionProxy
import com.emarsys.core.api.result.ResultListener
import com.emarsys.core.api.result.Try
import com.emarsys.core.di.DependencyInjection
import com.emarsys.core.feature.FeatureRegistry
import com.emarsys.di.EmarsysComponent
import com.emarsys.di.emarsys
import com.emarsys.mobileengage.MobileEngageApi
import com.emarsys.predict.PredictRestrictedApi
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import navigation.NavigationUtils
import java.lang.reflect.Proxy

/**
 * Establishes the login process.
 *
 * @param login the id of the active user.
 */
fun loginUser(login: String) {
    // An empty login skips everything below: no listener is built, no feature is checked and no
    // contact is set.
    if (login.isNotEmpty()) {
        // Both callbacks are empty, so the result of setContact is not passed on to the caller.
        var Callback =  object : ResultListener<Try<Void>> {
            override fun onResult(result: Try<Void>?) {
            }

            override fun onError(errorId: String?, errorCause: Throwable?) {
            }

        }
        val mobileEngage = InnerFeature.MOBILE_ENGAGE
        // The condition reduces to MOBILE_ENGAGE || !PREDICT. The call is skipped only when
        // PREDICT is true and MOBILE_ENGAGE is false.
        if (FeatureRegistry.isFeatureEnabled(mobileEngage) ||
            (!FeatureRegistry.isFeatureEnabled(mobileEngage) && !FeatureRegistry.isFeatureEnabled(InnerFeature.PREDICT))) {
            val mobileEngageApi: MobileEngageApi = com.emarsys.di.mobileEngageApi()
            // The container must be an EmarsysComponent, or the cast throws before any contact
            // call is made.
            val handlerHolder = (DependencyInjection.getContainer() as EmarsysComponent).concurrentHandlerHolder
            // The api is wrapped in two proxies before the call is made.
            val firstProxy = Proxy.newProxyInstance(
                mobileEngageApi.javaClass.classLoader,
                mobileEngageApi.javaClass.interfaces,
                LogExceptionProxy(mobileEngageApi)
            ) as MobileEngageApi
            // The outer proxy wraps the inner one, so every call reaches the AsyncProxy handler before
            // the LogExceptionProxy handler.
            val secondProxy = Proxy.newProxyInstance(
                firstProxy.javaClass.classLoader,
                firstProxy.javaClass.interfaces,
                AsyncProxy(firstProxy, handlerHolder)
            ) as MobileEngageApi
            secondProxy.setContact(55214, login, Callback)
        }

        // This block does not depend on the one above, so when both features are enabled both APIs
        // receive the same login.
        val predict = InnerFeature.PREDICT
        if (FeatureRegistry.isFeatureEnabled(predict)) {
            val predictApi: PredictRestrictedApi = if (FeatureRegistry.isFeatureEnabled(predict)) {
                emarsys().predictRestrictedInternal
            } else {
                emarsys().loggingPredictRestrictedInternal
            }
            val handlerHolder = (DependencyInjection.getContainer() as EmarsysComponent).concurrentHandlerHolder
            val firstProxy = Proxy.newProxyInstance(
                predictApi.javaClass.classLoader,
                predictApi.javaClass.interfaces,
                LogExceptionProxy(predictApi)
            ) as PredictRestrictedApi
            val secondProxy = Proxy.newProxyInstance(
                firstProxy.javaClass.classLoader,
                firstProxy.javaClass.interfaces,
                AsyncProxy(firstProxy, handlerHolder)
            ) as PredictRestrictedApi
            // Unlike the mobile-engage call, this setContact takes only the login and no listener.
            secondProxy.setContact(login)
        }
    }
}

/**
 * Generates the [Bundle] for the onClick listener.
 * @param startUrl represents the Url to start.
 *
 * @return the generated Bundle.
 */
fun createStartUrlBundle(startUrl: String?): Bundle = Bundle().apply {
    // A null startUrl is stored as an empty string, so a reader of "startUrlKey" always finds a
    // non-null string.
    putString("startUrlKey", startUrl ?: "")
}

/**
 * Redirects to the Google Play Store.
 */
fun BaseActivity.rateApp() {
    val appPackageName = getPackageName()
    // The market scheme is handled by the store app; if no activity accepts it, the catch retries
    // with the web page for the same package id.
    try {
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")))
    } catch (exception: ActivityNotFoundException) {
        CrashReporting.loggingEnabled
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)))
    }
    // finish runs after either launch; if the web fallback also throws, the exception propagates
    // and the activity stays open.
    finish()
}

/**
 * Starts the [MainActivity] of the application.
 *
 * @param firstStart stored as the wizard login flag when true.
 * @param inputIntent intent whose extras, action and data are copied.
 */
fun FragmentActivity.startMainActivity(firstStart: Boolean, inputIntent: Intent? = null) {
    val intent = Intent(this, MainActivity::class.java)
    if (firstStart) {
        // The extra is written only when true, so on a normal start the key is absent rather than
        // false.
        intent.putExtra("wizardLoginButtonHitFlag", firstStart)
    }
    if (inputIntent != null) {
        // Extras are copied after the wizard flag, so an input intent that carries
        // "wizardLoginButtonHitFlag" overrides it, while "NormalStart" below is written last and
        // always ends as true.
        inputIntent.extras?.let { intent.putExtras(it) }

        if (inputIntent.action != null) {
            intent.action = inputIntent.action
        }

        if (inputIntent.data != null) {
            intent.data = inputIntent.data
        }
    }

    intent.putExtra("NormalStart", true)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    startActivity(intent)
    finish()
}

/**
 * Navigates to the given [url].
 *
 * @param url the url to navigate to.
 * @param postContent optional content posted with the url.
 */
fun navigateToUrl(navHostFragment: NavHostFragment, url: String, postContent: String?) {
    // Only the first child fragment is checked; if the host has no child fragments, this index
    // throws.
    val fragment = navHostFragment.childFragmentManager.fragments[0]
    if (fragment is BrowserFragment) {
        // A browser that is already showing loads the url in place, and no navigation step is
        // taken.
        fragment.loadUrl(url, postContent)
    } else {
        val startUrlBundle = createStartUrlBundle(url)
        if (postContent != null) {
            // The post content goes into the same bundle as the url, under its own key, and only
            // when it is non-null.
            startUrlBundle.putString("postContentKey", postContent)
        }
        val navController: NavController? = navHostFragment.navController
        // The destination is resolved from the host's controller before the null check below.
        val destination = NavigationUtils.browserFragmentIdFor(navHostFragment.navController)
        if (navController != null) {
            navController.navigate(destination, startUrlBundle, null)
        } else {
            CrashReporting.loggingEnabled
        }
    }
}

/**
 * Shows the font logo with the stored name, or the first name from the profile,
 * when the font feature flag is on.
 */
fun updateFontLabel(surfaceFontImageView: ImageView?, nameTextView: TextView?, buttonImageView: ImageView?) : Boolean {
    var result = false
    var logoFromFirstNameInProfile = false
    val logoNameString =
        runBlocking(Dispatchers.IO) {
            DataStorePreferences.prefDataStore.data
                .map { it[DataStorePreferences.empFontLogoName] ?: "" }
                .catch { emit("") }
                .first()
        }
    val logoEnabled =
        runBlocking(Dispatchers.IO) {
            DataStorePreferences.prefDataStore.data
                .map { it[DataStorePreferences.empFontLogoEnabled] ?: false }
                .catch { emit(false) }
                .first()
        }
    val enabled : Boolean = FirebaseRemoteConfig.getInstance().getBoolean("empFont_featureFlag")
    // When the remote flag is off, no view is touched and false is returned.
    if (enabled) {
        var logoName = logoNameString
        // The profile first name is tried when no name is stored or the logo is switched off.
        if (logoNameString.length == 0 || logoEnabled == false) {
            val nameInProfile = DataStorePreferences.readBscFirstName().orEmpty()
            // Only names of 1 to 8 characters are used, e.g. "Anna" (4) qualifies but "Alexander"
            // (9) does not, and logoName keeps the stored value.
            if (nameInProfile.length > 0 && nameInProfile.length <= 8) {
                logoName = nameInProfile
                logoFromFirstNameInProfile = true
            }
        }
        // Example: a stored name "Shop" with the logo disabled and no profile name leaves logoName
        // as "Shop", but neither flag holds, so the button is shown instead.
        if (logoName.length > 0 && (logoEnabled || logoFromFirstNameInProfile)) {
            // True only here, when the name logo is actually shown.
            result = true
            buttonImageView?.visibility = View.GONE
            surfaceFontImageView?.visibility = View.VISIBLE
            nameTextView?.visibility = View.VISIBLE
            nameTextView?.text = logoName
        } else {
            buttonImageView?.visibility = View.VISIBLE
            surfaceFontImageView?.visibility = View.GONE
            nameTextView?.visibility = View.GONE
        }
    }
    return result
}
