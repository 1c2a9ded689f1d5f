// Stand-in for com.google.android.gms:play-services-measurement-impl (not served): the two flag
// reads the app's code calls. There is no flag service here, so each read gives the flag's off
// value.
package com.google.android.gms.internal.measurement;

public final class zzpc {
    public static boolean zzf() {
        return false;
    }

    public static long zzw() {
        return 0L;
    }
}
