package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search

/**
 * The four suggestion lists of a search suggestion answer; filled by SearchSuggestionsDeserializer.
 */
class SearchSuggestionItems {
    var products: List<ProductItem>? = null
    var productTerms: List<UrlItem>? = null
    var brandBandEntertainmentSuggestions: List<UrlItem>? = null
    var phrasesTerms: List<UrlItem>? = null
}
