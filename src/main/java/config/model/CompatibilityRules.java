/*
 * Decides whether the current OS, app and SDK versions satisfy the support conditions of a
 * ConfigOverride. The three checks share one shape: take the matching override list from the
 * condition, drop null entries, and pass if any entry targets android (or names no platform) and
 * its VersionRange matches the version under test. A null condition or null list passes. Each
 * method reads only its own list, so the three conditions are tested independently.
 */
package config.model;

import android.os.Build;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import de.syritia.blaetterkatalog.customer.emp.utils.json.GsonProvider;

public final class CompatibilityRules {
   // An empty or missing rule list allows everything; otherwise at least one entry has to match.
   public static final boolean isOsSupported(ConfigOverride supports) {
      // Build.VERSION.RELEASE is the user-visible Android release string, not the API level.
      String osVersion = Build.VERSION.RELEASE;
      ConfigOverrideCondition condition = supports.condition;
      if (condition != null) {
         ArrayList<OsOverride> osOverrides = condition.getOsOverrides();
         if (osOverrides != null) {
            // Null entries are dropped before the emptiness check, so a list holding only nulls
            // counts as empty and passes.
            ArrayList list = new ArrayList(CollectionsKt.filterNotNull(osOverrides));
            if (!list.isEmpty()) {
               boolean anyMatches = false;
               int size = list.size();
               for (int index = 0; index < size; index++) {
                  OsOverride override = (OsOverride) list.get(index);
                  String platform = override.platform;
                  // A null platform matches any platform; otherwise the lowercased value must
                  // equal android, so Android and ANDROID both match.
                  if (platform != null ? GsonProvider.INSTANCE.lowercaseEnglish(platform).equals("android") : true) {
                     VersionRange versions = override.versions;
                     // Example: overrides with platform ios and with platform android and no
                     // versions; the first fails the platform test, the second passes with no
                     // range, so anyMatches becomes true.
                     if (versions != null ? versions.matches(osVersion) : true) {
                        anyMatches = true;
                        break;
                     }
                  }
               }
               if (!anyMatches) {
                  return false;
               }
            }
         }
      }
      return true;
   }

   /**
    * Same rule as the OS check with one more test: each override must also name no package, or the
    * same package as the one given, compared after lowercaseEnglish on both sides.
    */
   public static final boolean isAppSupported(ConfigOverride supports, String packageName, String appVersion) {
      ConfigOverrideCondition condition = supports.condition;
      if (condition != null) {
         ArrayList<AppOverride> appOverrides = condition.getAppOverrides();
         if (appOverrides != null) {
            ArrayList list = new ArrayList(CollectionsKt.filterNotNull(appOverrides));
            if (!list.isEmpty()) {
               boolean anyMatches = false;
               int size = list.size();
               for (int index = 0; index < size; index++) {
                  AppOverride override = (AppOverride) list.get(index);
                  String name = override.packageName;
                  if (name != null
                        ? GsonProvider.INSTANCE.lowercaseEnglish(name).equals(GsonProvider.INSTANCE.lowercaseEnglish(packageName)) : true) {
                     String platform = override.platform;
                     if (platform != null ? GsonProvider.INSTANCE.lowercaseEnglish(platform).equals("android") : true) {
                        VersionRange versions = override.versions;
                        if (versions != null ? versions.matches(appVersion) : true) {
                           anyMatches = true;
                           break;
                        }
                     }
                  }
               }
               if (!anyMatches) {
                  return false;
               }
            }
         }
      }
      return true;
   }

   /**
    * Tests the SDK rules against the fixed version string in the call below rather than a value
    * supplied by the caller.
    */
   public static final boolean isSdkSupported(ConfigOverride supports) {
      ConfigOverrideCondition condition = supports.condition;
      if (condition != null) {
         ArrayList<SdkOverride> sdkOverrides = condition.getSdkOverrides();
         if (sdkOverrides != null) {
            ArrayList list = new ArrayList(CollectionsKt.filterNotNull(sdkOverrides));
            if (!list.isEmpty()) {
               boolean anyMatches = false;
               int size = list.size();
               for (int index = 0; index < size; index++) {
                  SdkOverride override = (SdkOverride) list.get(index);
                  String platform = override.platform;
                  if (platform != null ? GsonProvider.INSTANCE.lowercaseEnglish(platform).equals("android") : true) {
                     VersionRange versions = override.versions;
                     if (versions != null ? versions.matches("2.10.0") : true) {
                        anyMatches = true;
                        break;
                     }
                  }
               }
               if (!anyMatches) {
                  return false;
               }
            }
         }
      }
      return true;
   }
}
