package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Payload type of logoutByToken; no caller reads its fields.
 */
class LogoutResponse
