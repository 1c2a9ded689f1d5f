package app.ui.rating;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ValueSupplier {

   // Reads the active value first, then the default one; missing values give an empty entry.
   public static String[] getPasskeyDeviceBlacklist() {
      String value = FirebaseRemoteConfig.getInstance().getString("passkey_deviceBlacklist");
      // Entries are not trimmed, so spaces around the commas stay in each entry.
      return value.split(",");
   }
}
