/*
 * Request body that Gson writes with the keys challenge, authenticationOptions and email.
 * setAuthenticationOptions stores the options Base64-encoded from UTF-8, while the two-argument
 * constructor stores them unchanged, so how the value is set decides what is sent.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import com.google.gson.annotations.SerializedName;

public class VerifyAuthenticationPasskeyBody {
    @SerializedName(value = "challenge")
    private String challenge;

    @SerializedName(value = "authenticationOptions")
    private String authenticationOptions;

    @SerializedName(value = "email")
    private String email;

    public VerifyAuthenticationPasskeyBody() {
    }

    public VerifyAuthenticationPasskeyBody(String authenticationOptions, String email) {
        this.authenticationOptions = authenticationOptions;
        this.email = email;
    }

    public void setAuthenticationOptions(String authenticationOptions) {
        try {
            // With Base64.DEFAULT the output is broken into lines and ends with a newline. A null
            // argument throws inside the try, and the field keeps its previous value.
            this.authenticationOptions = Base64.encodeToString(authenticationOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Exception e) {
        }
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
