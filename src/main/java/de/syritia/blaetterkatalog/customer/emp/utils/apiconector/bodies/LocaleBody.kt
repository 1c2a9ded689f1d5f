package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the privacy call: the locale of the texts.
 */
class LocaleBody(
    val locale: String
)
