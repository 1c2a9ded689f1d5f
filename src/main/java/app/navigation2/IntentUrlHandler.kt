package app.navigation2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import app.prefs.createStartUrlBundle
import app.ui.MasterFragment
import java.net.URISyntaxException
import navigation.NavigationUtils

class IntentUrlHandler : UrlHandler() {
    public override fun handle(input: String?, hostFragment: MasterFragment) {
        try {
            val context = hostFragment.getContext()
            if (context == null || input == null) {
                return
            }

            val intent = Intent.parseUri(input, Intent.URI_INTENT_SCHEME)
            // Web links may only open browsable targets, not explicit components
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and the selector leaves resolution to the action, data and
            // categories, so a link cannot name a specific activity.
            intent.component = null
            intent.selector = null

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val browserFallback = intent.getStringExtra("browser_fallback_url")
                if (browserFallback != null) {
                    val bundle = createStartUrlBundle(browserFallback)
                    val controller = NavHostFragment.findNavController(hostFragment)
                    controller.navigate(NavigationUtils.browserFragmentIdFor(controller), bundle, null)
                } else if (intent.getPackage() != null) {
                    val install = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + intent.getPackage()))
                    if (install.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(install)
                    }
                }
                return
            }
        } catch (e: URISyntaxException) {
        }
    }

    public override fun canHandle(incomingNavigationItem: String): Boolean {
        return incomingNavigationItem.startsWith("intent://")
    }
}
