/*
 * Declares an empty class with no fields or methods, so every instance carries no data.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

public class BasicUserDataBody {
}
