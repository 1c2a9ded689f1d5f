/*
 * Singleton zzel check that accepts a number only when ValidationUtils.nextCode returns a nonzero
 * value for it.
 */
package app.scan;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class LevelVerifier implements zzel {
    public static final LevelVerifier INSTANCE = new LevelVerifier();

    @Override
    public final boolean zza(int i) {
        return ValidationUtils.nextCode(i) != 0;
    }
}
