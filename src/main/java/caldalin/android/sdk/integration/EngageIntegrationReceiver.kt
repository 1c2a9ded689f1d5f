/*
 * Forwards a non-empty dmcUserId extra to the shared Tracker instance, but only when the intent
 * names this app's own package and carries the listener action.
 */
package caldalin.android.sdk.integration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import webtrekk.android.sdk.core.WebtrekkImpl as Tracker

class EngageIntegrationReceiver : BroadcastReceiver() {

    @JvmField
    val listenerAction: String = "caldalin.android.sdk.integration.MappIntelligenceListener"

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            val action = intent.action
            // An intent without an explicit component yields a null package here, which never
            // equals the app's package, so it is ignored.
            if (intent.component?.packageName.equals(context.packageName, ignoreCase = false) && listenerAction == action) {
                intent.extras?.getString("dmcUserId")?.let {
                    if (it.isNotEmpty()) {
                        Tracker.getInstance().setDmcUserId(it)
                    }
                }
            }
        }
    }
}
