// ValueSupplier.java as the first commit has it, with the parts R8 merged in from Firebase measurement and
// Remote Config internals (their types are not served), so this file is left out of the build (README).
// The built ValueSupplier.java keeps the app's passkey device blacklist read through FirebaseRemoteConfig.
package app.ui.rating;

import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpf;

import app.config.ConfigCache;
import app.config.ParameterHandler;

import app.remoteconfig.RemoteConfig;

import java.util.List;

import app.support.Defaults;
import app.support.Supplier;

import time.Clock;

public final class ValueSupplierMerged implements Supplier, Clock {

    /**
     * kind 1 returns zzpc.zzh(); every other kind returns zzpf.zza() as an int.
     */
    public static final ValueSupplierMerged MEASUREMENT_VALUE = new ValueSupplierMerged(1);
    public static final ValueSupplierMerged MEASUREMENT_INT_VALUE = new ValueSupplierMerged(2);
    public final int kind;

   public ValueSupplierMerged(int kind) {
      this.kind = kind;
   }

   // Reads the active value first, then the default one; missing values give an empty entry.
   public static String[] getDeviceBlacklist() {
      ParameterHandler handler = RemoteConfig.getInstance().handler;
      ConfigCache activeCache = handler.activeCache;
      String value = ParameterHandler.getStringFromCache(activeCache, "passkey_deviceBlacklist");
      if (value != null) {
         // Listeners are told only when the value came from the active cache, not from the
         // defaults.
         handler.callListeners("passkey_deviceBlacklist", activeCache.getConfigs());
      } else {
         value = ParameterHandler.getStringFromCache(handler.defaultsCache, "passkey_deviceBlacklist");
         if (value == null) {
            value = "";
         }
      }
      // Entries are not trimmed, so spaces around the commas stay in each entry.
      return value.split(",");
   }

   @Override
   public long elapsedRealtime() {
      // Monotonic time since boot, including deep sleep and unaffected by wall-clock changes.
      return SystemClock.elapsedRealtime();
   }

   @Override
   public Object get() {
      switch (this.kind) {
         case 1:
            {
               List defaults = Defaults.entries;
               return zzpc.zzh();
            }
         default:
            {
               List defaults = Defaults.entries;
               return (int) zzpf.zza();
            }
      }
   }
}
