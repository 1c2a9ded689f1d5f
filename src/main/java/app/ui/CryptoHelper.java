package app.ui;

import com.google.android.gms.internal.mlkit_common.zzay;

import com.google.gson.internal.ObjectConstructor;

import hooks.Hook;
import options.OptionSet;
import cipher.CipherHolder;
import app.prefs.CrashReporting;

import java.security.GeneralSecurityException;
import java.util.LinkedHashSet;

import javax.crypto.Cipher;

/**
 * Combines two unrelated roles: an error hook that reports throwables, and a Gson constructor for
 * set values.
 */
public final class CryptoHelper implements Hook, ObjectConstructor {

    /**
     * Adds one entry configured with n to the builder, then builds the set.
     */
    public static OptionSet buildKeyset(int n, OptionSet.Builder builder) {
        zzay value = new zzay();
        value.zza(n);
        builder.add(value.zzb());
        return builder.build();
    }

    @Override // hooks.Hook
    public void accept(Object throwable) {
        CrashReporting.logException((Throwable) throwable);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // A LinkedHashSet keeps insertion order, so deserialized sets iterate in their JSON order.
        return new LinkedHashSet();
    }

    /**
     * Both a null cipher and an IllegalStateException surface as GeneralSecurityException, so
     * callers handle one checked type.
     */
    public Cipher getCipher() throws GeneralSecurityException {
        try {
            Cipher cipher = (Cipher) CipherHolder.threadCipher.get();
            if (cipher != null) {
                return cipher;
            }
            throw new GeneralSecurityException("AES GCM SIV cipher is invalid.");
        } catch (IllegalStateException e) {
            throw new GeneralSecurityException("AES GCM SIV cipher is not available or is invalid.", e);
        }
    }
}
