/*
 * Message class holding a bit field, a text string that starts empty and an items list from zzP.
 * One default instance is created and handed to zzV when the class loads. zzg returns whatever its
 * argument selects, from new instances and builders to that shared default.
 */
package app.scan;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeo;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ScanResult extends zzeh implements zzfn {
    private static final ScanResult DEFAULT_INSTANCE;
    private int bitField0;
    private String text_ = "";
    private zzeo items_ = zzP();

    static {
        ScanResult scanResult = new ScanResult();
        DEFAULT_INSTANCE = scanResult;
        zzV(ScanResult.class, scanResult);
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        // Selection uses i - 1: for example, i = 5 gives 4 and returns a ScanResultBuilder over
        // the default, i = 1 gives byte 1, and unmatched values give null.
        if (i - 1 != 0) {
            if (i - 1 == 2) {
                return zzS(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ResultEntry.class});
            }
            if (i - 1 == 3) {
                return new ScanResult();
            }
            if (i - 1 == 4) {
                return new ScanResultBuilder(DEFAULT_INSTANCE);
            }
            if (i - 1 == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return (byte) 1;
    }
}
