// The parts of CryptoSerializationRegistrar.java that R8 merged in from Tink (AES-EAX and HMAC proto
// parsing), a JSON parser and a Firebase component factory: their types are not served, so this file is
// left out of the build (README). The app's bundle and string helpers stay in CryptoSerializationRegistrar.java.
package sdk.integration;

import android.util.JsonReader;

import java.security.GeneralSecurityException;

public final class CryptoSerializationRegistrarMerged implements com.google.crypto.tink.internal.e_2.a_2, cg.a_2.a_3,
        com.google.crypto.tink.internal.x_2.a_2, sf.e_2 {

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
