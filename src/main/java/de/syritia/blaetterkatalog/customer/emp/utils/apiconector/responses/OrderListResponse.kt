/*
 * An answer without an "orders" key leaves orders null rather than an empty list.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import com.google.gson.annotations.SerializedName
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order

/**
 * Answer of getOrderList: the user's orders.
 */
class OrderListResponse {
    @SerializedName("orders")
    var orders: List<Order>? = null
}
