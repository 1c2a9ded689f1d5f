package shop.listener;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.LogoutResponse;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse;

/**
 * Listener interface for logout results.
 */
public interface LogoutListener {

    /**
     * Receives the result of a logout.
     *
     * @param success The shop response containing a LogoutResponse object.
     */
    void onLogout(ShopResponse<LogoutResponse> success);
}
