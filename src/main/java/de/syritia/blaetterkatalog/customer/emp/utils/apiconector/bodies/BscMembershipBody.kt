package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

/**
 * Body of the member card call; it carries no data.
 */
class BscMembershipBody
