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
    void onRegistrationCompleted(RegistrationBody body);

    /**
     * Asks for the data policy page; unlike onRegistrationCompleted, it passes no body.
     */
    void openDataPolicy();
}
