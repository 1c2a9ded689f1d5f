// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (app/browser/CustomTabsController starts it for a result with the destination and URI
// as extras; customtabs/RedirectRequest, app/navigation/* and the launchers of app/customtabs are
// what it launches with): it opens the URI in a custom tab (through the browser's custom tabs
// service, or a plain custom tabs intent when the service can't be bound) or, as a browser
// destination, in the browser. A redirect back to it (a new intent with a URI) is its result
// (RESULT_OK with that intent); coming back to it without one cancels. A private destination opens
// as a plain custom tab: androidx.browser 1.3.0 (of the androidx.core 1.6.0 family) has no private
// browsing option.
package com.klarna.mobile.sdk.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.navigation.CustomTabsNavigation
import app.navigation.UriLinkHandler
import app.util.CustomTabsUtil
import customtabs.RedirectRequest

class KlarnaRedirectLauncherActivity : Activity() {
    enum class DestinationType {
        CUSTOM_TAB,
        CUSTOM_TAB_PRIVATE,
        BROWSER,
    }

    private val navigation = CustomTabsNavigation()
    private var launched = false
    private var away = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            away = true
            return
        }
        @Suppress("DEPRECATION")
        val uri = intent.getParcelableExtra<Uri>(EXTRA_URI)
        @Suppress("DEPRECATION")
        val destination = intent.getSerializableExtra(EXTRA_DESTINATION_TYPE) as? DestinationType
        if (uri == null || destination == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        if (destination == DestinationType.BROWSER) {
            startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
            launched = true
            return
        }
        val packageName = CustomTabsUtil.getCustomTabsPackages(this)?.firstOrNull()?.activityInfo?.packageName
        CustomTabsNavigation.instance.bind(RedirectRequest(this, uri), packageName, UriLinkHandler({ launcher ->
            launcher.attach(this)
            launched = true
        }, navigation, uri))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.data != null) {
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        if (launched) away = true
    }

    override fun onResume() {
        super.onResume()
        if (away && !isFinishing) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        if (isFinishing) CustomTabsNavigation.instance.unbind()
        super.onDestroy()
    }

    private companion object {
        const val EXTRA_DESTINATION_TYPE = "msdk_redirect_launcher_destination_type"
        const val EXTRA_URI = "msdk_redirect_launcher_uri"
    }
}
