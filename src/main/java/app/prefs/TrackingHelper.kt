package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

object TrackingHelper {
    val trackingIds = listOf("TRACK_ID_1", "TRACK_ID_2")

    /**
     * Locking on the class makes concurrent first calls share one instance instead of each
     * creating its own.
     */
    private fun sharedInstance(): hq.p_2 = synchronized(hq.p_2::class) {
        if (hq.p_2.x == null) {
            hq.p_2.x = hq.p_2()
        }
        hq.p_2.x!!
    }

    fun trackCookieEvent(label: String?, ck2: String?, ck3: String?) {
        val instance = sharedInstance()
        val data = mutableMapOf<String, String?>()
        DebugLog.enabled
        eq.f_2.EVENT_PARAM
        // ck1 is always put, even when null; ck2 and ck3 only when non-null.
        data["ck1"] = label
        ck2?.let {
            data["ck2"] = it
        }
        ck3?.let {
            data["ck3"] = it
        }
        instance.c(label, data)
    }

    fun createEidQuery(): String {
        val instance = sharedInstance()
        // Produces "?wt_eid=<id>&wt_t=<millis>", so the query differs on every call.
        return "?wt_eid=" + instance.a() + "&wt_t=" + System.currentTimeMillis()
    }

    fun trackCustomParameter(parameter: Int, s: String?) {
        val instance = sharedInstance()
        DebugLog.enabled
        val strParameter = "cp$parameter"
        eq.f_2.EVENT_PARAM
        instance.d(s, mutableMapOf(strParameter to s))
    }

    fun trackContentTag(contentLabel: String?) {
        val instance = sharedInstance()
        // A null label sends nothing.
        if (contentLabel == null) {
            DebugLog.enabled
            return
        }
        DebugLog.enabled
        val strParamLabel = "ct"
        instance.c(contentLabel, mutableMapOf(strParamLabel to contentLabel))
    }

    @SuppressLint("RestrictedApi")
    fun trackCampaignView(ownerId: String?, pageURL: Uri, campaignId: String?) {
        val instance = sharedInstance()
        // A null campaign id sends nothing, not even the page.
        if (campaignId == null) {
            DebugLog.enabled
            return
        }
        DebugLog.enabled
        val mc = qq.a_2(campaignId).apply {
            b = true
            c = "wt_mc"
            d = qq.a_2.a_3.VIEW
        }
        // Host a.b with path /c/d becomes "a_b.c.d"; the query is dropped.
        val pageName = pageURL.buildUpon().clearQuery().scheme("").build().toString().replace("://", "").replace(".", "_").replace("/", ".")
        val data = mutableMapOf<String, String>()
        val campaigns = instance.v.value.a
        // A campaign that was already tracked is not sent again
        val newCampaign = if (mc.b) {
            if (campaigns.contains(mc)) {
                null
            } else {
                // Caps the list at 100 campaigns by dropping the oldest before adding.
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
            // "c" for a click, "v" otherwise; this method always sets VIEW.
            rq.e_2.a("mca", if (cmc.d == qq.a_2.a_3.CLICK) "c" else "v", campaignParams)
            if (!cmc.a.isBlank()) {
                rq.e_2.a("mc_param_changer", rq.e_2.c(cmc.c + "=") + cmc.a, campaignParams)
            } else {
                rq.e_2.a("mc", cmc.c, campaignParams)
            }
            params.putAll(campaignParams)
        }
        // The page is sent even when the campaign was already tracked, just without campaign
        // parameters.
        instance.d(pageName, params)
    }

    fun trackContextEvent(c: Context?, progress: String?) {
        // A null context sends nothing.
        if (c == null) {
            return
        }
        val instance = sharedInstance()
        DebugLog.enabled
        instance.m(c, progress, mutableMapOf())
    }
}
