/*
 * Captures List<UrlItem> as a runtime Type, which SearchSuggestionsDeserializer uses for the
 * phrasesTerms member.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class PhrasesTermsTypeToken extends TypeToken<List<UrlItem>> {
    public PhrasesTermsTypeToken() {}
}
