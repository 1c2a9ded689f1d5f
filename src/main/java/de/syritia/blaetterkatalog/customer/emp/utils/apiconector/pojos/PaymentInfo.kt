package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

/**
 * The payment data of an order; no caller reads its fields.
 */
class PaymentInfo
