package app.instance

/**
 * code becomes the subdomain prefix in buildUrl. productionUrl is returned as-is for the
 * production instance.
 */
internal enum class Country(val code: String, val productionUrl: String) {
    DE("de", "https://www.storefront.example/")
}
