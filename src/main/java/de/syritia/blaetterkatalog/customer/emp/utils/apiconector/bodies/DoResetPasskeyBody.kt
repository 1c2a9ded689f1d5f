package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the passkey reset: the e-mail address, the new password and its repetition.
 */
class DoResetPasskeyBody(
    val email: String?,
    val password: String?,
    val passwordRepeat: String?
)
