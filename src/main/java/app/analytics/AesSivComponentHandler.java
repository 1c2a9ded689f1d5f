/*
 * Passes each received value, cast to Throwable, to CrashReporting.logException; a static helper
 * returns Bitmap.Config.HARDWARE.
 */
package app.analytics;

import android.graphics.Bitmap;

import app.prefs.CrashReporting;

import io.reactivex.rxjava3.functions.Consumer;

public final class AesSivComponentHandler implements Consumer<Object> {
    public static Bitmap.Config getHardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    @Override
    public final void accept(Object obj) {
        // A value that is not a Throwable fails the cast.
        CrashReporting.logException((Throwable) obj);
    }
}
