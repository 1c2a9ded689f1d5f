// Stand-in for the Mapp Intelligence tracking SDK (not served): only the members the app calls.
// There is no tracking server here: every request is only logged, and campaigns already sent
// are remembered for the session.
package webtrekk.android.sdk.core

import android.content.Context
import android.util.Log
import webtrekk.android.sdk.events.eventParams.CampaignParameters
import java.util.UUID

class WebtrekkImpl {
    private val everId: String = UUID.randomUUID().toString()

    /** The campaigns sent in this session. */
    val sessions: Lazy<Sessions> = lazy { Sessions() }

    class Sessions {
        val campaigns: MutableList<CampaignParameters> = ArrayList()
    }

    fun getEverId(): String = everId

    fun trackCustomEvent(eventName: String?, trackingParams: Map<String, String?>) {
        Log.d(TAG, "event $eventName $trackingParams")
    }

    fun trackCustomPage(pageName: String?, trackingParams: Map<String, String?>) {
        Log.d(TAG, "page $pageName $trackingParams")
    }

    fun trackPage(context: Context, customPageName: String?, trackingParams: Map<String, String>) {
        Log.d(TAG, "page ${customPageName ?: context.javaClass.name} $trackingParams")
    }

    companion object {
        private const val TAG = "Webtrekk"

        /** The shared instance, made on first use. */
        @JvmField
        var INSTANCE: WebtrekkImpl? = null
    }
}
