/*
 * Builds a SearchSuggestion from a suggestion response. locale and currency are copied from the
 * top level, and the items array is walked to fill a single SearchSuggestionItems holder. Each
 * entry may carry any of four list members. Each member found is handed to Gson's context with a
 * matching type token, so its elements arrive as typed ProductItem or UrlItem lists.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Map;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestion;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.SearchSuggestionItems;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem;

import java.lang.reflect.Type;
import java.util.List;

/*
    Deserializes a search suggestion response into a SearchSuggestion.
 */
public class SearchSuggestionsDeserializer implements JsonDeserializer<Object> {
    @Override
    public SearchSuggestion deserialize(JsonElement searchSuggestionResult, Type type, JsonDeserializationContext context) throws JsonParseException {
        SearchSuggestion suggestion = new SearchSuggestion();
        SearchSuggestionItems items = new SearchSuggestionItems();
        JsonObject result = searchSuggestionResult.getAsJsonObject();
        Map<String, JsonElement> resultMap = result.asMap();
        // items, locale and currency are all required; a missing member gives null here, and the
        // later use of it fails.
        JsonArray itemsList = (JsonArray) resultMap.get("items");

        String locale = (result.get("locale")).getAsString();
        String currency = (result.get("currency")).getAsString();

        suggestion.setLocale(locale);
        suggestion.setCurrency(currency);

        // All entries feed the same holder, so if two entries both hold products, the setter is
        // called again with the second entry's list.
        for (JsonElement resultItem : itemsList) {
            JsonObject item = resultItem.getAsJsonObject();
            // Keys are tested on the map view, so a member present as JSON null is still passed to
            // the context, which yields null for it.
            Map<String, JsonElement> primitiveList = item.asMap();

            // Members other than these four are ignored.
            if (primitiveList.containsKey("products")) {
                JsonElement json = item.get("products");
                Type listType = new ProductListTypeToken().getType();
                List<ProductItem> products = context.deserialize(json, listType);
                items.setProducts(products);
            }
            if (primitiveList.containsKey("productTerms")) {
                JsonElement json = item.get("productTerms");
                Type listType = new ProductTermsTypeToken().getType();
                List<UrlItem> productTerms = context.deserialize(json, listType);
                items.setProductTerms(productTerms);
            }
            if (primitiveList.containsKey("brandBandEntertainmentSuggestions")) {
                JsonElement json = item.get("brandBandEntertainmentSuggestions");
                Type listType = new BrandBandSuggestionsTypeToken().getType();
                List<UrlItem> brandBandSuggestion = context.deserialize(json, listType);
                items.setBrandBandEntertainmentSuggestions(brandBandSuggestion);
            }
            if (primitiveList.containsKey("phrasesTerms")) {
                JsonElement json = item.get("phrasesTerms");
                Type listType = new PhrasesTermsTypeToken().getType();
                List<UrlItem> phrasesTerms = context.deserialize(json, listType);
                items.setPhrasesTerms(phrasesTerms);
            }
        }
        // The holder is set even when the array is empty, in which case none of its setters has
        // been called.
        suggestion.setItems(items);

        return suggestion;
    }
}
