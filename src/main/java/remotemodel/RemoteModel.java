/*
 * Base model type whose equality, hash and text form use only null values. As a result, any two
 * RemoteModel instances are equal and share one hash code.
 */
package remotemodel;

import app.ai.AiFeature;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.mlkit_common.zzq;
import com.google.android.gms.internal.mlkit_common.zzr;

import java.util.Arrays;
import java.util.EnumMap;

public abstract class RemoteModel {

    public static final EnumMap typeNames;

    static {
        new EnumMap<>(AiFeature.class);
        typeNames = new EnumMap<>(AiFeature.class);
    }

    /**
     * EnumMap.get(null) returns null, and String.valueOf of a null String gives "null", so this
     * always returns COM.GOOGLE.BASE_null.
     */
    public static String getBaseName() {
        return "COM.GOOGLE.BASE_".concat(String.valueOf((String) typeNames.get(null)));
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RemoteModel)) return false;
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes three nulls: starting from 1 it becomes 31, then 961, then 29791, the same value
        // for every instance.
        return Arrays.hashCode(new Object[]{null, null, null});
    }

    @Override
    public final String toString() {
        zzq zzqVar = zzr.zzb("RemoteModel");
        zzqVar.zza("modelName", null);
        zzqVar.zza("baseModel", null);
        zzqVar.zza("modelType", null);
        return zzqVar.toString();
    }
}
