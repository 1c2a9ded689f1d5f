// Stand-in for the Mapp Intelligence tracking SDK (not served): only the public members the app calls. It is
// set up with the app's context and track ids; the visitor's opt-out is kept in its preferences. Pages and
// events of a visitor who is not opted out are stored through the SDK's recovered repository (Room,
// caldalin.android.sdk.data.CaldalinDatabase) and then sent to the track server that the setting
// `trackDomain` names (in tests the stand-in trackserver.TrackServer on 127.0.0.1); sent requests are deleted.
// While `trackDomain` is empty they stay stored.
package webtrekk.android.sdk.core

import android.content.Context
import android.net.Uri
import android.util.Log
import caldalin.android.sdk.data.CaldalinDatabase
import entity.TrackingDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import repository.TrackingRepository
import webtrekk.android.sdk.events.eventParams.CampaignParameters
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

class WebtrekkImpl {
    private val everId: String = UUID.randomUUID().toString()
    private var context: Context? = null
    private var trackIds: List<String> = emptyList()
    private val sender = Executors.newSingleThreadExecutor()
    private val store = Mutex()

    /** The campaigns sent in this session. */
    val sessions: Lazy<Sessions> = lazy { Sessions() }

    class Sessions {
        val campaigns: MutableList<CampaignParameters> = ArrayList()
    }

    fun init(context: Context, trackIds: List<String>) {
        this.context = context.applicationContext
        this.trackIds = trackIds
    }

    /** Opts the visitor out of tracking (true) or in again (false); kept across starts. */
    fun optOut(value: Boolean) {
        preferences()?.edit()?.putBoolean(OPT_OUT, value)?.apply()
    }

    fun isOptout(): Boolean = preferences()?.getBoolean(OPT_OUT, false) ?: true

    fun getEverId(): String = everId

    /** The marketing SDK's user id, as its integration receiver hands it on; kept on the instance. */
    @Volatile
    var dmcUser: String? = null

    fun setDmcUserId(dmcUserId: String) {
        dmcUser = dmcUserId
    }

    fun trackCustomEvent(eventName: String?, trackingParams: Map<String, String?>) {
        track("0", trackingParams + ("ct" to eventName))
    }

    fun trackCustomPage(pageName: String?, trackingParams: Map<String, String?>) {
        track(pageName ?: "0", trackingParams)
    }

    fun trackPage(context: Context, customPageName: String?, trackingParams: Map<String, String>) {
        track(customPageName ?: context.javaClass.name, trackingParams)
    }

    private fun preferences() = context?.getSharedPreferences("webtrekk_preferences", Context.MODE_PRIVATE)

    private fun repository(): TrackingRepository {
        val database = CaldalinDatabase.getInstance(context!!)
        return TrackingRepository(database.trackingDataDao(), database.customParamDao())
    }

    private fun track(name: String, params: Map<String, String?>) {
        if (context == null || isOptout()) return
        val entity = TrackingDataEntity(name = name, everId = everId, timeStamp = System.currentTimeMillis().toString())
        val values = params.filterValues { it != null }.mapValues { it.value!! }
        // A request is stored with its parameters before a send can read it.
        val stored = runBlocking(Dispatchers.IO) { store.withLock { repository().track(TrackingRepository.TrackRequest(entity, values)) } }
        stored.onFailure { Log.w(TAG, "Error while caching the request", it) }
        sender.execute { sendRequests() }
    }

    /** Sends the stored requests, oldest first, and deletes those the server took. */
    private fun sendRequests() {
        val domain = trackDomain
        if (domain.isEmpty()) return
        runBlocking {
            val repository = repository()
            val pending = store.withLock { repository.getRequestsByState(listOf(TrackingDataEntity.NEW)) }
            val sent = pending.filter { request ->
                val query = Uri.Builder()
                    .appendQueryParameter("p", "600,${request.trackingDataEntity.name},0,0,0,0,${request.trackingDataEntity.timeStamp}")
                    .appendQueryParameter("eid", request.trackingDataEntity.everId)
                request.customParams.forEach { query.appendQueryParameter(it.paramKey, it.paramValue) }
                try {
                    val connection = URL("$domain/${trackIds.joinToString(",")}/wt${query.build()}").openConnection() as HttpURLConnection
                    val ok = connection.responseCode == 200
                    connection.disconnect()
                    ok
                } catch (e: Exception) {
                    Log.w(TAG, "Error while sending the request", e)
                    false
                }
            }
            repository.deleteRequests(sent.map { it.trackingDataEntity })
        }
    }

    companion object {
        private const val TAG = "Webtrekk"
        private const val OPT_OUT = "optOut"

        /** The track server's address: the setting that points the SDK at a server. */
        @JvmField
        @Volatile
        var trackDomain: String = ""

        /** The shared instance, made on first use. */
        @JvmField
        var INSTANCE: WebtrekkImpl? = null

        @JvmStatic
        fun getInstance(): WebtrekkImpl = synchronized(WebtrekkImpl::class) {
            INSTANCE ?: WebtrekkImpl().also { INSTANCE = it }
        }
    }
}
