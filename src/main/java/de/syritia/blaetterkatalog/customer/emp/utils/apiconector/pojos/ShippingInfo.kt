package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

/**
 * The shipping data of an order; no caller reads its fields.
 */
class ShippingInfo
