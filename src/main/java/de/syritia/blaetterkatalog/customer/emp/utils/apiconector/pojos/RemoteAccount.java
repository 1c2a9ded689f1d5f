package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos;

/**
 * The social login account (Google ID token or Facebook token and the provider id) sent with remoteAuthorize.
 */
public class RemoteAccount {
    private String googleIDToken;
    private String facebookToken;
    private String oAuthProviderID;

    public void setGoogleIDToken(String googleIDToken) {
        this.googleIDToken = googleIDToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setoAuthProviderID(String oAuthProviderID) {
        this.oAuthProviderID = oAuthProviderID;
    }
}
