// The parts of GsonProvider.kt that R8 merged in from other libraries (Firebase component factory for ML
// Kit, analytics bundles, coroutine thread-context internals): their types are not served, so this file
// is left out of the build (README). The app's Gson set-up stays in GsonProvider.kt.
package de.syritia.blaetterkatalog.customer.emp.utils.json

import android.os.BaseBundle
import android.os.Bundle
import io.SuspendFunction2
import java.util.ArrayList
import ke.AnalyticsEvent
import sf.ComponentContainer
import sf.ComponentFactory
import uh.ModelProvider
import remotemodel.ModelComponents
import caldalin.android.sdk.data.CaldalinDatabase
import xn.Continuation
import xn.CoroutineContext
import xo.ContinuationWithContext
import yo.ThreadContextUtil
import app.integration.Utils
import eq.NamePrefix

object GsonProviderMerged : ComponentFactory {
    private var caldalinDatabase: CaldalinDatabase? = null

    /**
     * converts a list of AnalyticsEvents to a list of bundles holding each event's type and timestamp
     */
    fun toBundles(eventTypeLisTimeStampt: ArrayList<AnalyticsEvent>): ArrayList<BaseBundle> {
        // Builds one bundle per event, in input order. An empty list gives an empty result.
        val bundles = ArrayList<BaseBundle>()
        for (event in eventTypeLisTimeStampt) {
            val bundle = Bundle()
            bundle.putInt("event_type", event.eventType)
            bundle.putLong("event_timestamp", event.timestamp)
            bundles.add(bundle)
        }
        return bundles
    }

    /**
     * For example, a prefix of "item" with index 3 gives "item3".
     */
    fun indexedName(namePrefix: NamePrefix, index:Int):String =namePrefix.prefix+index

    /**
     * runs [block] with [value] and a continuation bound to [context], restoring the thread context afterwards
     */
    fun invokeInContext(
        context: CoroutineContext,
        value: Any?,
        countOrElement: Any?,
        block: SuspendFunction2<Any?, Continuation, Any?>?,
        frame: Continuation
    ): Any? {
        // The thread context is swapped before the block runs. The finally block restores it even
        // if the block throws.
        val oldValue = ThreadContextUtil.update(context, countOrElement)
        val result: Any?
        try {
            val wrappedCont = ContinuationWithContext(frame, context)
            result = if (block != null) {
                Utils.startBlock(block, value, wrappedCont)
            } else {
                null
            }
        } finally {
            ThreadContextUtil.restore(context, oldValue)
        }
        return result
    }


    override fun create(container: ComponentContainer): Any {
        return ModelComponents.ModelComponent(container.get(ModelProvider::class.java))
    }
}
