package de.syritia.blaetterkatalog.customer.emp.utils.json

import android.os.BaseBundle
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigImageFiles
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigLocale
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.SuspendFunction2
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import ke.AnalyticsEvent
import org.joda.time.DateTime
import org.joda.time.LocalDate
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

/**
 * provides a GSON object customized to the app specs
 */
object GsonProvider : ComponentFactory {
    private var gsonInstance: Gson? = null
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
     * gets a gson object customized with some special deserializers
     */
    val gson: Gson?
        get() {
            // The instance is built once and reused, so these settings apply to every caller of
            // gson.
            if (gsonInstance == null) {
                val builder = GsonBuilder()
                builder.disableHtmlEscaping()
                /* register custom types */builder.registerTypeAdapter(
                    ShopResponse::class.java,
                    EmpApiDeserializer()
                )
                builder.registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter())
                builder.registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter())
                builder.registerTypeAdapter(Date::class.java, DateTypeAdapter())
                builder.registerTypeAdapter(ConfigLocale::class.java, ConfigLocaleTypeAdapter())
                builder.registerTypeAdapter(ConfigImageFiles::class.java, ConfigImageFilesTypeAdapter())
                builder.registerTypeAdapter(RegistrationBody::class.java, RegistrationBodyTypeAdapter())
                // NavigationDeserializer also relies on this registration for nested children.
                builder.registerTypeAdapter(Navigation::class.java, NavigationDeserializer())
                builder.registerTypeAdapter(SearchSuggestion::class.java,
                    SearchSuggestionsDeserializer()
                )

                // Serialized output is indented and multi-line, not compact.
                builder.setPrettyPrinting()
                gsonInstance = builder.create()
            }
            return gsonInstance
        }

    fun throwIfNull(obj: Any?, message: String?) {
        if(obj == null) throw  NullPointerException(message)
    }

    /**
     * For example, a prefix of "item" with index 3 gives "item3".
     */
    fun indexedName(namePrefix: NamePrefix, index:Int):String =namePrefix.prefix+index

    fun mask(value:String?):String {
        // Any non-blank value becomes "***". Null, empty or whitespace-only input gives "", so
        // only the presence of a value shows.
        return  if (value.isNullOrBlank().not()) "***" else ""
    }

    /**
     * remove a chunk of text
     * @param removeThis un-wanted portion of text
     * @return text with removed portion
     */
    fun removeText(base:String,removeThis:String):String {
        // Removes every occurrence, not just the first. For example, removeText("a-b-c", "-")
        // returns "abc".
        return base.replace(removeThis, "")
    }

    fun lowercaseEnglish(text:String):String{
        // A fixed locale keeps the result independent of the device language. With a Turkish
        // locale, "I" would not become "i".
        return text.lowercase(Locale.ENGLISH)
    }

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
            result = if (block == null) {
                Utils.startBlock(block, value, wrappedCont)
            } else {
                block.invoke(value, wrappedCont)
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
