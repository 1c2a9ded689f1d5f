package de.syritia.blaetterkatalog.customer.emp.startup.emarsys

/**
 * The custom fields ("u") of a marketing push message: a voucher with its code and expiry date.
 */
class EmarsysCustomFields {
    val voucher_code: String? = null
    val voucher_expire_date: String? = null
}
