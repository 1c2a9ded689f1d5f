package sdk.integration;

import android.os.Bundle;
import android.util.JsonReader;

import java.security.GeneralSecurityException;

/**
 * Shared helpers: small bundle and string utilities, parsing of AES-EAX parameters and
 * HMAC keys from their proto form, a JSON object parser, and a component factory that
 * provides the UI executor.
 */
public final class CryptoSerializationRegistrar implements com.google.crypto.tink.internal.e_2.a_2, cg.a_2.a_3,
        com.google.crypto.tink.internal.x_2.a_2, sf.e_2 {

    /**
     * Creates a Bundle
     *
     * @param str The key
     * @param str2 The value
     * @return A Bundle containing the key-value pair.
     */
    public static Bundle bundleOf(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    /**
     * A null argument appears as the text "null".
     */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Appends the text and the character, then returns the builder's content. */
    public static String appendAndBuild(StringBuilder builder, String text, char suffix) {
        // The builder is mutated, and the result includes anything it already held.
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    /** Maps a section type from 1 to 4 to its name; any other value gives "null". */
    public static String sectionName(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        return "null";
                    }
                    return "CUSTOM_EVENTS";
                }
                return "CUSTOM_DATA";
            }
            return "APP_DATA";
        }
        return "USER_DATA";
    }

    @Override
    public re.o_2 a(com.google.crypto.tink.internal.h0_2 serialization) throws GeneralSecurityException {
        df.a0_2 template = serialization.b;
        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, before
        // any bytes are parsed.
        if (!template.I().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            // Ensure we only parse instances of this type.
            throw new IllegalArgumentException(
                    "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: "
                            + template.I());
        }
        df.j_2 format;
        try {
            format = df.j_2.I(
                    template.J(), com.google.crypto.tink.shaded.protobuf.o_2.a());
        } catch (com.google.crypto.tink.shaded.protobuf.z_2 e) {
            // Malformed proto bytes surface as GeneralSecurityException with the parse error as
            // cause.
            throw new GeneralSecurityException("Parsing AesEaxParameters failed: ", e);
        }

        // Copy the field contents from the proto to the parameters object.
        se.l_2.a_2 builder = se.l_2.b();
        builder.c(format.F());
        builder.b(format.G().F());
        builder.d();
        builder.d = te.b_2.c(template.H());
        return builder.a();
    }

    @Override
    public Object b(JsonReader reader) {
        return cg.a_2.a(reader);
    }

    @Override
    public Object c(sf.x_2 container) {
        // The same INSTANCE is returned whatever container is passed.
        return tf.q_2.INSTANCE;
    }

    @Override
    public bp.g_2 h(com.google.crypto.tink.internal.g0_2 serialization) throws GeneralSecurityException {
        // The type URL is checked before the key bytes are read.
        if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException(
                    "Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            df.v_2 protoKey = df.v_2.K(
                    serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
            // Keys with any version other than 0 are refused.
            if (protoKey.I() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }

            af.n_2.a_2 parametersBuilder = af.n_2.b();
            // The key size is the length of the stored key bytes; for example, 32 bytes gives 32.
            parametersBuilder.a = protoKey.G().size();
            parametersBuilder.b = protoKey.H().H();
            parametersBuilder.c = bf.f_2.b.a(protoKey.H().G());
            parametersBuilder.d = bf.f_2.a.a(serialization.e);
            af.n_2 parameters = parametersBuilder.a();

            af.i_2.a_2 keyBuilder = new af.i_2.a_2();
            keyBuilder.b = null;
            keyBuilder.c = null;
            keyBuilder.a = parameters;
            byte[] keyBytes = protoKey.G().o();
            keyBuilder.b = new a6.d_2(ff.a_2.a(keyBytes));
            keyBuilder.c = serialization.f;
            return keyBuilder.a();
        } catch (com.google.crypto.tink.shaded.protobuf.z_2 | IllegalArgumentException e) {
            throw new GeneralSecurityException("Parsing HmacKey failed");
        }
    }
}
