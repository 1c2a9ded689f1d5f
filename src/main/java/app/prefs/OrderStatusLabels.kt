/*
 * Maps string status-label keys to Android string resource ids, so a label key can be turned into
 * localized text. The map is built once, on first access to the object. Looking up a key that is
 * not present returns null from `get`.
 */
package app.prefs

import de.syritia.blaetterkatalog.customer.emp.R

object OrderStatusLabels {
    val labels = mapOf(
        "ORDER_STATUS_LABEL_0" to R.string.app_order_status_label_0,
        "ORDER_STATUS_LABEL_1" to R.string.app_order_status_label_1,
        "ORDER_STATUS_LABEL_2" to R.string.app_order_status_label_2,
        "ORDER_STATUS_LABEL_3" to R.string.app_order_status_label_3,
        "ORDER_STATUS_LABEL_4" to R.string.app_order_status_label_4,
        "ORDER_STATUS_LABEL_5" to R.string.app_order_status_label_5,
        "ORDER_STATUS_LABEL_6" to R.string.app_order_status_label_6,
        "ORDER_STATUS_LABEL_7" to R.string.app_order_status_label_7,
        "ORDER_STATUS_LABEL_8" to R.string.app_order_status_label_8,
        "ORDER_STATUS_LABEL_10" to R.string.app_order_status_label_10,
    )
}
