package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of getInstanceByUrl: a shop URL whose shop instance is wanted.
 */
class InstanceByUrlBody(
    val url: String
)
