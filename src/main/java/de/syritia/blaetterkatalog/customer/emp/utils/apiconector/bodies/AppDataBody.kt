package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of getAppData: the locale whose app data (account menu, versions, push categories) is wanted.
 */
class AppDataBody(
    val locale: String
)
