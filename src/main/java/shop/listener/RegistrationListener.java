package shop.listener;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody;

/**
 * Listener interface for registration events.
 */
public interface RegistrationListener {

    /**
     * Receives registration data.
     *
     * @param body The registration data.
     */
    void onRegistration(RegistrationBody body);

    /**
     * Signals a reset; unlike onRegistration, it passes no body.
     */
    void onRegistrationReset();
}
