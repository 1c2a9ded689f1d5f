/*
 * Builds a Navigation from one JSON object by reading cgid, name, url, isTabItem and an optional
 * thumbnail. It then passes children to the context, which runs this deserializer again for each
 * child because GsonProvider registers it for Navigation, so the whole tree is built recursively.
 * Each direct child then gets its parent's name as breadCrumbParent.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import java.lang.reflect.Type

class NavigationDeserializer : JsonDeserializer<Navigation> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Navigation {
        val jsonObject: JsonObject = json.asJsonObject
        val navigation = Navigation()
        // cgid may be missing; name, url and isTabItem must be present as primitives, or the read
        // throws.
        navigation.cgid= jsonObject.get("cgid")?.asString
        navigation.name = jsonObject.get("name").asString
        navigation.url = jsonObject.get("url").asString
        navigation.isTabItem = jsonObject.get("isTabItem").asBoolean
        // Only a primitive thumbnail is taken; a missing, null, object or array value leaves the
        // field unset.
        if (jsonObject.get("thumbnail") is JsonPrimitive) {
            navigation.thumbnail = jsonObject.get("thumbnail").asString
        }
        val navigationList: List<Navigation> =
            context.deserialize<List<Navigation>>(
                jsonObject.get("children"),
                NavigationListTypeToken().type
            )
        navigation.children = navigationList
        // Only direct children are tagged here; deeper levels were tagged with their own parents'
        // names when their own deserialize call ran.
        for (navigation1 in navigation.children) {
            navigation1.breadCrumbParent = navigation.name
        }
        return navigation
    }
}
