/*
 * Carries a URL, a redirect URI and a support flag for an authentication browser, exposed under
 * the key authenticationBrowser.
 */
package app.payload;

import java.util.LinkedHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class AuthenticationBrowserPayload implements Payload {
    public final String url;
    public final String authenticationBrowserRedirectUri;
    public final boolean isAuthenticationBrowserSupported;

    public AuthenticationBrowserPayload(String url, String authenticationBrowserRedirectUri, boolean isAuthenticationBrowserSupported) {
        this.url = url;
        this.authenticationBrowserRedirectUri = authenticationBrowserRedirectUri;
        this.isAuthenticationBrowserSupported = isAuthenticationBrowserSupported;
    }


    @Override
    public LinkedHashMap toMap() {
        // The entries keep the insertion order url, isAuthenticationBrowserSupported,
        // authenticationBrowserRedirectUri. The boolean becomes the text "true" or "false", and
        // null strings stay as null values.
        return MapsKt.linkedMapOf(new Pair("url", this.url), new Pair("isAuthenticationBrowserSupported", String.valueOf(this.isAuthenticationBrowserSupported)), new Pair("authenticationBrowserRedirectUri", this.authenticationBrowserRedirectUri));
    }

    @Override
    public String getKey() {
        return "authenticationBrowser";
    }
}
