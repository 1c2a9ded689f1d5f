/*
 * Rejects incomplete orders and missing tracking or return links by throwing IOException, so
 * callers handle bad data on the same path as I/O failures. Checks run in sequence and stop at the
 * first failure, whose message names it.
 */
package app.prefs;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.Order;

import java.io.IOException;

public final class OrderValidator {
    public static void validateOrder(Order order) throws IOException {
        if (order == null) {
            throw new IOException("order is null");
        }
        String referenceNumber = order.getReferenceNumber();
        if (referenceNumber == null || referenceNumber.isEmpty()) {
            throw new IOException("Order reference missing!");
        }

        if (order.getDeliveryAddress() == null) {
            throw  new IOException("Delivery address is missing!");
        }
        String zipCode = order.getDeliveryAddress().getZipCode();
        if (zipCode == null || zipCode.isEmpty()) {
            throw  new IOException("Zip code is missing!");
        }
    }

    public static void validateTrackingUrl(String url) throws IOException {
        // The two literal keys are rejected like null or empty input; any other string passes,
        // whether or not it is a URL.
        if (url == null || url.isEmpty() || url.equals("LINK_START_RETOURE") || url.equals("PACKAGE_TRACKING_URL")) {
            throw new IOException("Couldn't find tracking / retoure url!");
        }
    }
}
