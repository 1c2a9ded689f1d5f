package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Payload type of getBasicUserData; no caller reads its fields.
 */
class BasicUserDataResponse
