/*
 * Request body that Gson writes with the keys registrationOptions and email. The setter
 * Base64-encodes the options from UTF-8, but the two-argument constructor stores them as given.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import com.google.gson.annotations.SerializedName;

public class VerifyRegisterPasskeyBody {

    @SerializedName(value = "registrationOptions")
    private String registrationOptions;

    @SerializedName(value = "email")
    private String email;

    public VerifyRegisterPasskeyBody() {
    }

    public VerifyRegisterPasskeyBody(String registrationOptions, String email) {
        this.registrationOptions = registrationOptions;
        this.email = email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRegistrationOptions(String registrationOptions) {
        try {
            // With Base64.DEFAULT the output is line-wrapped and ends with a newline. A null
            // argument is caught here, so the field keeps its old value.
            this.registrationOptions = Base64.encodeToString(registrationOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } catch (Exception e) {
        }
    }
}
