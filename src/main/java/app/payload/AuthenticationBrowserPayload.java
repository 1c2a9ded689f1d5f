package app.payload;

import java.util.LinkedHashMap;

import maps.MapUtils;
import tuples.KeyValuePair;

public final class AuthenticationBrowserPayload implements Payload {
    public final String url;
    public final String authenticationBrowserRedirectUri;
    public final boolean isAuthenticationBrowserSupported;

    public AuthenticationBrowserPayload(String url, String authenticationBrowserRedirectUri, boolean isAuthenticationBrowserSupported) {
        this.url = url;
        this.authenticationBrowserRedirectUri = authenticationBrowserRedirectUri;
        this.isAuthenticationBrowserSupported = isAuthenticationBrowserSupported;
    }


    /**
     * The flag is stored as the string "true" or "false", so it is a string like the other two
     * values. Entries keep the order url, flag, redirect URI.
     */
    @Override
    public LinkedHashMap toMap() {
        return MapUtils.linkedMapOf(new KeyValuePair("url", this.url), new KeyValuePair("isAuthenticationBrowserSupported", String.valueOf(this.isAuthenticationBrowserSupported)), new KeyValuePair("authenticationBrowserRedirectUri", this.authenticationBrowserRedirectUri));
    }

    @Override
    public String getKey() {
        return "authenticationBrowser";
    }
}
