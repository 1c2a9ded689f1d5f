package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Payload type of the passkey reset call; no caller reads its fields.
 */
class PasskeyResponse
