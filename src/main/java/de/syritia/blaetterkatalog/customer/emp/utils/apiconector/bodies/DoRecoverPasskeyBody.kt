package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the passkey recovery: the e-mail address and the e-mailed code (the recovery screen's code field).
 */
class DoRecoverPasskeyBody(
    val email: String?,
    val code: String?
)
