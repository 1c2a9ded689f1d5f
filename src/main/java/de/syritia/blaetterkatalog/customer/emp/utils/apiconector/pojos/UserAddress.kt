package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

/**
 * The invoice or delivery address of an order; no caller reads its fields.
 */
class UserAddress
