/*
 * Captures List<ProductItem> as a runtime Type, so SearchSuggestionsDeserializer gets typed
 * product items rather than raw maps.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class ProductListTypeToken extends TypeToken<List<ProductItem>> {
    public ProductListTypeToken() {}
}
