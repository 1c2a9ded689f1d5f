package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

/**
 * Payload type of getBscMembership (member card); no caller reads its fields.
 */
class BscMembershipResponse
