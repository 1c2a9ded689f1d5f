/*
 * Builds and caches one shared Gson with HTML escaping off, pretty printing, and custom adapters
 * for API responses, date types, config types, registration bodies, navigation and search
 * suggestions. getGson creates the instance on its first call and returns the cached one after
 * that. The same object also holds small helpers for null checks, masking, text removal,
 * lowercasing and tracking keys; these touch no shared state.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigImageFiles
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ConfigLocale
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * provides a GSON object customized to the app specs
 */
object GsonProvider {
    /**
     * Null until the first getGson call; nothing here resets it.
     */
    private var gsonInstance: Gson? = null

    /**
     * gets a gson object customized with some special deserializers
     */
    @JvmStatic
    fun getGson(): Gson {
            if (gsonInstance == null) {
                val builder = GsonBuilder()
                // Characters such as <, >, &, = and ' are written as they are instead of as
                // unicode escapes.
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
                builder.registerTypeAdapter(Navigation::class.java, NavigationDeserializer())
                builder.registerTypeAdapter(SearchSuggestion::class.java,
                    SearchSuggestionsDeserializer()
                )

                // Output is indented across several lines instead of being compact.
                builder.setPrettyPrinting()
                gsonInstance = builder.create()
            }
            // Not null here, because the branch above assigns it whenever it was null.
            return gsonInstance!!
        }

    fun throwIfNull(obj: Any?, message: String?) {
        // Throws with the given message, which may itself be null; non-null input returns
        // normally.
        if(obj == null) throw  NullPointerException(message)
    }

    fun mask(value:String?):String {
        // Gives "***" for text with any non-whitespace character and an empty string otherwise, so
        // neither the content nor the length of the value shows.
        return  if (value.isNullOrBlank().not()) "***" else ""
    }

    /**
     * remove a chunk of text
     * @param removeThis un-wanted portion of text
     * @return text with removed portion
     */
    fun removeText(base:String,removeThis:String):String {
        // Removes every occurrence, not just the first: base "a-b-c" with removeThis "-" gives
        // "abc".
        return base.replace(removeThis, "")
    }

    fun lowercaseEnglish(text:String):String{
        // A fixed English locale keeps the result the same on devices whose default locale changes
        // case mapping, such as Turkish dotted and dotless i.
        return text.lowercase(Locale.ENGLISH)
    }

    /** A tracking parameter's key, written from its callers: the type's prefix and the index, e.g. "ck910". */
    fun concatWithIndex(type: webtrekk.android.sdk.ParamType, index: Int): String = type.value + index
}
