package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

/**
 * Answer of api/searchsuggestions; filled by SearchSuggestionsDeserializer.
 */
class SearchSuggestion {
    var locale: String? = null
    var currency: String? = null
    var items: SearchSuggestionItems? = null
}
