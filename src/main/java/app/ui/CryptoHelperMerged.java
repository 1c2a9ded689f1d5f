// The parts of CryptoHelper.java that R8 merged in from ML Kit and Tink (an option set builder, the AES-GCM-SIV
// cipher): their types are not served, so this file is left out of the build (README).
package app.ui;

import com.google.android.gms.internal.mlkit_common.zzay;

import options.OptionSet;
import cipher.CipherHolder;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CryptoHelperMerged {

    /**
     * Adds one entry configured with n to the builder, then builds the set.
     */
    public static OptionSet buildKeyset(int n, OptionSet.Builder builder) {
        zzay value = new zzay();
        value.zza(n);
        builder.add(value.zzb());
        return builder.build();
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
