package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the passkey reset (password by e-mailed code): the e-mail address, the new password and the
 * e-mailed code (UsePasswordFragment's code field).
 */
class DoResetPasskeyBody(
    val email: String?,
    val password: String?,
    val code: String?
)
