/*
 * Passes events and their bundle to one AnalyticsDelegate per instance, gated by a process-wide
 * random flag and a check on the event name.
 */
package app.gps

import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsDelegate
import kotlin.random.Random
import qo.s_2

class GpsForwarder (context: Context) {

    companion object {
        // Drawn once per process; true for roughly one in ten thousand
        @JvmField
        val gpsSupported = Random.nextDouble() <= 0.0001
    }

    @JvmField
    val delegate : AnalyticsDelegate = AnalyticsDelegate(context)
    /**
     * An event that fails either check is dropped with no result or signal.
     */
    fun forwardGpsEvent(event: String, bundle: Bundle?){
        if(gpsSupported && s_2.y(event, "gps", false)){
            delegate.forward(event, bundle)
        }
    }
}
