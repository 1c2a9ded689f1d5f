/*
 * Builder for ScanItems that writes entries into the ScanItems object held in the inherited zza
 * field.
 */
package app.scan;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ScanItemsBuilder extends zzeb implements zzfn {
    // Not meant to be called; this constructor always fails.
    public ScanItemsBuilder() {
        super(null);
        throw null;
    }

    /**
     * zzm() runs before zza is cast and written; the index and item go unchanged to
     * ScanItems.setItem.
     */
    public final void setItem(int i, ScanItem scanItem) {
        zzm();
        ScanItems.setItem((ScanItems) this.zza, i, scanItem);
    }

    public ScanItemsBuilder(zzeh defaultInstance) {
        super(defaultInstance);
    }
}
