/*
 * Builder typed as zzeb parameterised by ResultProviderMessage and by itself, marked zzfn; its
 * constructor only passes the zzeh default instance up.
 */
package app.scan;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfn;

public final class ResultProviderBuilder extends zzeb<ResultProviderMessage, ResultProviderBuilder> implements zzfn {
    public ResultProviderBuilder(zzeh defaultInstance) {
        super(defaultInstance);
    }
}
