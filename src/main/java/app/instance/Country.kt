package app.instance

/**
 * code becomes the subdomain prefix in buildUrl. productionUrl is returned as-is for the
 * production instance. locale is the shop locale of the country.
 */
internal enum class Country(val code: String, val productionUrl: String, val locale: String) {
    DE("de", "https://www.storefront.example/", "de_DE")
}
