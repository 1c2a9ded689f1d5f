package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Plain answer payload of the shop server, one without token fields; passkey login checks extend it.
 */
open class EmpServerResponse
