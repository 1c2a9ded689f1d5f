/*
 * Singleton zzel check that accepts a number only when ValueMapper.fromNumber returns a nonzero
 * result for it.
 */
package app.scan;

import app.callback.ValueMapper;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class StatusVerifier implements zzel {
    public static final StatusVerifier INSTANCE = new StatusVerifier();

    @Override
    public final boolean zza(int i) {
        return ValueMapper.fromNumber(i) != 0;
    }
}
