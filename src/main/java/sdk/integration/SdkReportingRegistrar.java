/*
 * Implements four interface methods that share only the class. c supplies the Firebase
 * installations component, and e registers three objects with t9.k_2. apply encodes an event to
 * bytes, and f builds an AES-GCM-SIV key template from the parameters' key size and output prefix.
 */
package sdk.integration;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Shared callbacks: enables crash, error and ANR reporting when the feature is on, encodes
 * an event to bytes, provides the Firebase installations component, and serializes
 * AES-GCM-SIV parameters.
 */
public final class SdkReportingRegistrar implements t9.k_2.a_2, ha.f_2, com.google.crypto.tink.internal.z_2.a_2, sf.e_2 {

    @Override
    public Object c(sf.x_2 component) {
        return FirebaseInstallationsRegistrar.a(component);
    }

    @Override
    public void e(final boolean enabled) {
        // Registration needs both the enabled flag and com.facebook.q_2.c() to be true. Otherwise
        // none of the CrashReport, ErrorReport or AnrReport registrations happens.
        if (enabled && com.facebook.q_2.c()) {
            t9.k_2.a(new cm.f0_2(), t9.k_2.b_2.CrashReport);
            t9.k_2.a(
                    new com.google.android.gms.internal.mlkit_vision_barcode.d_2(),
                    t9.k_2.b_2.ErrorReport);
            t9.k_2.a(new b9.s_2(6), t9.k_2.b_2.AnrReport);
        }
    }

    @Override
    public Object apply(Object typedKey) {
        bh.b_2 event = (bh.b_2) typedKey;
        og.g_2 encoder = ah.h0_2.a;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // An IOException from the encoder is swallowed, so the caller gets whatever bytes were
            // written before the failure, which may be an empty array.
            encoder.a(event, byteArrayOutputStream);
        } catch (IOException unused) {
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    @Override
    public com.google.crypto.tink.internal.h0_2 f(re.o_2 parameters) throws GeneralSecurityException {
        se.t_2 aesParameters = (se.t_2) parameters;
        df.a0_2.a_2 templateBuilder = df.a0_2.K();
        templateBuilder.o("type.googleapis.com/google.crypto.tink.AesGcmSivKey");
        com.google.crypto.tink.shaded.protobuf.w_2.a_2 formatBuilder = df.o_2.G();
        int keySize = aesParameters.a;
        formatBuilder.j();
        // The key size from aesParameters.a goes into the format message, and that message's
        // serialized bytes become the template value.
        df.o_2.D((df.o_2) formatBuilder.b, keySize);
        templateBuilder.q(((df.o_2) formatBuilder.g()).j());
        templateBuilder.n(te.f_2.a(aesParameters.b));
        return com.google.crypto.tink.internal.h0_2.a(templateBuilder.g());
    }
}
