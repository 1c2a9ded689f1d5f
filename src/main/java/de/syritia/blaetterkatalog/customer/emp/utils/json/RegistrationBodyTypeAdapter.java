/*
 * Writes a RegistrationBody as a flat JSON object with fixed member names in a fixed order. read
 * returns null without consuming any tokens.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.json;

import com.google.gson.TypeAdapter;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.RegistrationBody;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class RegistrationBodyTypeAdapter extends TypeAdapter<RegistrationBody> {
    @Override
    public RegistrationBody read(JsonReader reader) throws IOException {
        return null;
    }

    @Override
    public void write(JsonWriter writer, RegistrationBody registrationBody) throws IOException {
        writer.beginObject();
        writer.name("salutation");
        writer.value(registrationBody.getSalutation());
        writer.name("firstName");
        writer.value(registrationBody.getFirstName());
        writer.name("lastName");
        writer.value(registrationBody.getLastName());
        // A negative birthday leaves the member out. Zero and above are written as a number.
        if (registrationBody.getBirthday() >= 0L) {
            writer.name("birthday");
            writer.value(registrationBody.getBirthday());
        }
        writer.name("email");
        writer.value(registrationBody.getEmail());
        // The JSON name didContradictMailAdvertising differs from the getter isContradictMailAds,
        // so renaming either side must keep the written key.
        writer.name("didContradictMailAdvertising");
        writer.value(registrationBody.isContradictMailAds());
        writer.name("password");
        writer.value(registrationBody.getPassword());
        writer.name("termsAccepted");
        writer.value(registrationBody.getTermsAccepted());
        writer.name("termsVersion");
        writer.value(registrationBody.getTermsVersion());
        writer.name("os");
        writer.value(registrationBody.getOs());
        // recaptcha is written only when it is non-null, while every other member except birthday
        // is written unconditionally.
        if (null != registrationBody.getRecaptcha()) {
            writer.name("recaptcha");
            writer.value(registrationBody.getRecaptcha());
        }
        writer.endObject();
    }
}
