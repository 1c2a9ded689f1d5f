package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the passkey reset and recovery start calls: the user's e-mail address.
 */
class EmailBody(
    val email: String?
)
