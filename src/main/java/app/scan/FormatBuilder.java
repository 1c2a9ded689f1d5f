/*
 * Builder extending zzeb and marked zzfn; its constructor only forwards the given zzeh default
 * instance to zzeb.
 */
package app.scan;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class FormatBuilder extends zzeb implements zzfn {
    public FormatBuilder(zzeh defaultInstanceForType) {
        super(defaultInstanceForType);
    }
}
