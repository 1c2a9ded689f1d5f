package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

public class LogoutBody {
}
