/*
 * Model of a customer order with its ids, dates, sum, status, addresses, shipping, payment and any
 * returns already filed. Every field is var. equals and hashCode cover all constructor fields but
 * not swipeState, which is view state set from outside. Changing a compared field after the order
 * is stored in a hash-based collection changes its hash, and lookups there can then miss it. The
 * companion holds a mutable ORDER_STATE_SHIPPED value and two constant page indexes for a view
 * pager.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.EmpDate
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PaymentInfo
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.ShippingInfo
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.UserAddress
import com.google.common.base.MoreObjects
import java.util.Objects

/**
 * POJO/DTO-Model for an order item
 */
class Order(
        var orderId: String?, var sfccOrderNumber: String, var referenceNumber: String?,
        var existingReturns: List<ExistingReturn>? = null, var orderDate: EmpDate,
        var maxWaitDate: EmpDate?, var minDispatchDate: EmpDate?, var currency: String,
        var orderSum: Double, var orderStatusCode: Int, var invoiceAddress: UserAddress,
        var deliveryAddress: UserAddress, var shipping: ShippingInfo, var payment: PaymentInfo, var articleCount: Int) {

    // swipe state, set from outside; not part of equals/hashCode
    var swipeState: Int = 0

    /**
     * A null list and an empty list both give false. The !! is reached only after the null check
     * has passed.
     */
    fun hasExistingReturns(): Boolean {
        return existingReturns != null && !existingReturns!!.isEmpty()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val order = o as Order
        // orderSum is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches the boxed Double hash that Objects.hash uses in hashCode.
        return java.lang.Double.compare(order.orderSum, orderSum) == 0 &&
                orderStatusCode == order.orderStatusCode &&
                articleCount == order.articleCount &&
                orderId == order.orderId &&
                sfccOrderNumber == order.sfccOrderNumber &&
                referenceNumber == order.referenceNumber &&
                existingReturns == order.existingReturns &&
                orderDate == order.orderDate &&
                maxWaitDate == order.maxWaitDate &&
                minDispatchDate == order.minDispatchDate &&
                currency == order.currency &&
                invoiceAddress == order.invoiceAddress &&
                deliveryAddress == order.deliveryAddress &&
                shipping == order.shipping &&
                payment == order.payment
    }

    /**
     * Hashes exactly the fields that equals compares and leaves out swipeState, so changing the
     * swipe state keeps the hash stable.
     */
    override fun hashCode(): Int {
        return Objects.hash(orderId, sfccOrderNumber, referenceNumber,
                existingReturns, orderDate, maxWaitDate, minDispatchDate,
                currency, orderSum, orderStatusCode, invoiceAddress,
                deliveryAddress, shipping, payment, articleCount)
    }

    override fun toString(): String {
        val op = MoreObjects.toStringHelper(this)
        op.add("orderId", orderId)
        op.add("sfccOrderNumber", sfccOrderNumber)
        op.add("referenceNumber", referenceNumber)
        // The label is existingRetoure rather than existingReturns, so log output shows that key.
        op.add("existingRetoure", existingReturns)
        op.add("orderDate", orderDate)
        op.add("maxWaitDate", maxWaitDate)
        op.add("minDispatchDate", minDispatchDate)
        op.add("currency", currency)
        // Uses Double.toString, so a sum of 10000000.0 prints as 1.0E7.
        op.add("orderSum", orderSum.toString())
        op.add("orderStatusCode", orderStatusCode)
        op.add("invoiceAddress", invoiceAddress)
        op.add("deliveryAddress", deliveryAddress)
        op.add("shipping", shipping)
        op.add("payment", payment)
        op.add("articleCount", articleCount)
        return op.toString()
    }

    companion object {
        @JvmField
        var ORDER_STATE_SHIPPED = 6
        const val VIEW_PAGER_PAGE_ITEM = 0
        const val VIEW_PAGER_PAGE_ACTIONS = 1
    }
}
