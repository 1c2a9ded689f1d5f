package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the passkey recovery: the e-mail address and the new password.
 */
class DoRecoverPasskeyBody(
    val email: String?,
    val password: String?
)
