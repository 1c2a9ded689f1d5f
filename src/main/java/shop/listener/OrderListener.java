/*
 * Callbacks for an order being created, opened or removed, each given the affected Order.
 */
package shop.listener;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order;

public interface OrderListener {
    void onOrderCreated(Order order);

    void onOrderOpened(Order order);

    void onOrderRemoved(Order order);
}
