package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Marks the answers of the authorization calls (user login, passkey verification) that carry the token fields.
 */
interface AuthResponse
