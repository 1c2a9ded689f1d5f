/*
 * Implements three interface methods that share only the class. c supplies the transport component
 * through TransportRegistrar, and e sets com.facebook.g_2.p. f builds a ChaCha20-Poly1305 key
 * template whose output prefix comes from the parameters' a field. computeSerializedSize is a
 * separate static helper.
 */
package sdk.integration;

import com.google.android.gms.internal.measurement.zzlm;
import com.google.firebase.datatransport.TransportRegistrar;

import java.security.GeneralSecurityException;

/**
 * Shared callbacks: sets an SDK flag when the feature is enabled, provides the transport
 * component, serializes ChaCha20-Poly1305 parameters, and sums an encoded size.
 */
public final class ChaCha20KeyTemplateRegistrar implements t9.k_2.a_2, sf.e_2, com.google.crypto.tink.internal.z_2.a_2 {

    @Override
    public Object c(sf.x_2 component) {
        return TransportRegistrar.a(component);
    }

    @Override
    public void e(boolean enabled) {
        // A false argument leaves the flag unchanged, so this method can only switch it on.
        if (enabled) {
            com.facebook.g_2.p = true;
        }

    }

    @Override
    public com.google.crypto.tink.internal.h0_2 f(re.o_2 parameters) throws GeneralSecurityException {
        se.x_2 chachaParameters = (se.x_2) parameters;
        df.a0_2.a_2 templateBuilder = df.a0_2.K();
        templateBuilder.o("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        templateBuilder.q(df.s_2.C().j());
        templateBuilder.n(te.h.a(chachaParameters.a));
        return com.google.crypto.tink.internal.h0_2.a(templateBuilder.g());
    }

    public static int computeSerializedSize(int value, int offset, int extra) {
        return zzlm.zzz(value) + offset + extra;
    }

}
