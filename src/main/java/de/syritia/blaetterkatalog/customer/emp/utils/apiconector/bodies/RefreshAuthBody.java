package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies;

/**
 * Body of the refresh-token grant: the stored refresh token and the device id the server gave with it.
 */
public class RefreshAuthBody extends AuthBody {

    private final String refresh_token;
    private final String device_id;

    public RefreshAuthBody(String grant_type, String refresh_token, String device_id) {
        this.grant_type = grant_type;
        this.refresh_token = refresh_token;
        this.device_id = device_id;
    }
}
