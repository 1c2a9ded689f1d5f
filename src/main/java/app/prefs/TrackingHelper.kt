/*
 * Sends tracking calls through one shared WebtrekkImpl instance, created on first use. Each method
 * builds a parameter map from its arguments and sends a custom event, custom page or page request.
 * A null content label, campaign id or context ends the call with nothing sent. Campaign views are
 * recorded in the current session, so a campaign is sent at most once per session.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import webtrekk.android.sdk.ParamType
import webtrekk.android.sdk.core.WebtrekkImpl
import webtrekk.android.sdk.events.eventParams.CampaignParameters
import webtrekk.android.sdk.extension.addNotNull
import webtrekk.android.sdk.extension.encodeToUTF8

object TrackingHelper {
    val trackingIds = listOf("TRACK_ID_1", "TRACK_ID_2")

    /**
     * Creates the instance at most once, even when threads race, by checking and assigning under a
     * lock on the class object.
     */
    private fun sharedInstance(): WebtrekkImpl = synchronized(WebtrekkImpl::class) {
        if (WebtrekkImpl.INSTANCE == null) {
            WebtrekkImpl.INSTANCE = WebtrekkImpl()
        }
        WebtrekkImpl.INSTANCE!!
    }

    /**
     * ck1 is always put, even as null, while ck2 and ck3 are put only when non-null; label also
     * names the event.
     */
    fun trackCookieEvent(label: String?, ck2: String?, ck3: String?) {
        val instance = sharedInstance()
        val data = mutableMapOf<String, String?>()
        CrashReporting.loggingEnabled
        ParamType.EVENT_PARAM
        data["ck1"] = label
        ck2?.let {
            data["ck2"] = it
        }
        ck3?.let {
            data["ck3"] = it
        }
        instance.trackCustomEvent(label, data)
    }

    fun createEidQuery(): String {
        val instance = sharedInstance()
        // Returns "?wt_eid=" plus the ever id and "&wt_t=" plus the current epoch milliseconds,
        // ready to append to a URL.
        return "?wt_eid=" + instance.getEverId() + "&wt_t=" + System.currentTimeMillis()
    }

    fun trackCustomParameter(parameter: Int, s: String?) {
        val instance = sharedInstance()
        CrashReporting.loggingEnabled
        // For parameter 3 the key is "cp3"; s serves as both the page name and that key's value.
        val strParameter = "cp$parameter"
        ParamType.EVENT_PARAM
        instance.trackCustomPage(s, mutableMapOf(strParameter to s))
    }

    fun trackContentTag(contentLabel: String?) {
        val instance = sharedInstance()
        if (contentLabel == null) {
            CrashReporting.loggingEnabled
            return
        }
        CrashReporting.loggingEnabled
        val strParamLabel = "ct"
        instance.trackCustomEvent(contentLabel, mutableMapOf(strParamLabel to contentLabel))
    }

    @SuppressLint("RestrictedApi")
    fun trackCampaignView(ownerId: String?, pageURL: Uri, campaignId: String?) {
        val instance = sharedInstance()
        if (campaignId == null) {
            CrashReporting.loggingEnabled
            return
        }
        CrashReporting.loggingEnabled
        val mc = CampaignParameters(campaignId).apply {
            oncePerSession = true
            mediaCode = "wt_mc"
            action = CampaignParameters.CampaignAction.VIEW
        }
        val pageName = pageURL.buildUpon().clearQuery().scheme("").build().toString().replace("://", "").replace(".", "_").replace("/", ".")
        val data = mutableMapOf<String, String>()
        val campaigns = instance.sessions.value.campaigns
        // A campaign that was already tracked is not sent again
        val newCampaign = if (mc.oncePerSession) {
            if (campaigns.contains(mc)) {
                null
            } else {
                // Once the list holds 100 entries, the oldest one is removed before the new one is
                // added.
                if (campaigns.size > 99) {
                    campaigns.removeAt(0)
                }
                campaigns.add(mc)
                mc
            }
        } else {
            mc
        }
        val params = mutableMapOf<String, String>()
        params.putAll(data)
        newCampaign?.let { cmc ->
            val campaignParams = mutableMapOf<String, String>()
            campaignParams.addNotNull("mca", if (cmc.action == CampaignParameters.CampaignAction.CLICK) "c" else "v")
            // A non-blank id is sent as the UTF-8-encoded "wt_mc=" followed by the raw id; a blank
            // id sends only the media code under "mc".
            if (!cmc.campaignId.isBlank()) {
                campaignParams.addNotNull("mc_param_changer", (cmc.mediaCode + "=").encodeToUTF8() + cmc.campaignId)
            } else {
                campaignParams.addNotNull("mc", cmc.mediaCode)
            }
            params.putAll(campaignParams)
        }
        // The page is sent even for an already tracked campaign, just without campaign parameters.
        instance.trackCustomPage(pageName, params)
    }

    fun trackContextEvent(c: Context?, progress: String?) {
        if (c == null) {
            return
        }
        val instance = sharedInstance()
        CrashReporting.loggingEnabled
        instance.trackPage(c, progress, mutableMapOf())
    }
}
