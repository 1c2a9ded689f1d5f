/*
 * Sends app-update events and consent choices to Firebase Analytics. logAppUpdateEvent builds a
 * bundle of three strings for each event. setConsentMode turns a pair of booleans into Firebase
 * consent statuses and converts them into a string bundle for the analytics instance. It then
 * mirrors the analytics choice as the Webtrekk SDK's opt-out flag. Both methods need a Context to
 * reach the Firebase singleton.
 */
package app.prefs;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import webtrekk.android.sdk.core.WebtrekkImpl;

import java.util.EnumMap;

public final class AnalyticsHelper {
    /**
     * Logs eventName with the fixed version string, the caller's position, and both joined by an
     * underscore, so reports can group on the pair as one value.
     */
    public static void logAppUpdateEvent(Context context, String eventName, String position) {
        Bundle bundle = new Bundle();
        bundle.putString("appUpdateInformation_version", "26.11.0");
        bundle.putString("appUpdateInformation_position", position);
        // For position "banner" this gives "26.11.0_banner". A null position still yields
        // "26.11.0_null" through string concatenation, while the plain position entry stays null.
        bundle.putString("appUpdateInformation_version_appUpdateInformation_position", "26.11.0_" + position);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * consentSetting.first drives analytics storage and the tracking SDK's opt-out, consentSetting.second
     * drives ad storage. A null context does nothing.
     */
    public static void setConsentMode(Context context, kotlin.Pair<Boolean, Boolean> consentSetting) {
        if (context != null) {
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            // Each Boolean is unboxed, so a null pair or a null component throws
            // NullPointerException even when the context is valid.
            FirebaseAnalytics.ConsentStatus analyticsStatus = consentSetting.getFirst().booleanValue() ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
            consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStatus);

            FirebaseAnalytics.ConsentStatus adStatus = consentSetting.getSecond().booleanValue() ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
            consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStatus);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
            Bundle consentSettings = new Bundle();

            FirebaseAnalytics.ConsentStatus status;
            status = consentMap.get(FirebaseAnalytics.ConsentType.AD_STORAGE);
            if (status != null) {
                // The ordinal switch relies on the enum's declaration order: ordinal 0 writes
                // "granted", ordinal 1 writes "denied", and any other ordinal leaves the key out.
                switch (status.ordinal()) {
                    case 0:
                        consentSettings.putString("ad_storage", "granted");
                        break;

                    case 1:
                        consentSettings.putString("ad_storage", "denied");
                        break;
                }
            }


            status = consentMap.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE);
            if (status != null) {
                switch (status.ordinal()) {
                    case 0:
                        consentSettings.putString("analytics_storage", "granted");
                        break;

                    case 1:
                        consentSettings.putString("analytics_storage", "denied");
                        break;
                }
            }

            // Only ANALYTICS_STORAGE and AD_STORAGE are put in consentMap, so this lookup and the
            // AD_PERSONALIZATION one return null and the bundle carries just two keys.
            status = consentMap.get(FirebaseAnalytics.ConsentType.AD_USER_DATA);
            if (status != null) {
                switch (status.ordinal()) {
                    case 0:
                        consentSettings.putString("ad_user_data", "granted");
                        break;

                    case 1:
                        consentSettings.putString("ad_user_data", "denied");
                        break;
                }
            }

            status = consentMap.get(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION);
            if (status != null) {
                switch (status.ordinal()) {
                    case 0:
                        consentSettings.putString("ad_personalization", "granted");
                        break;

                    case 1:
                        consentSettings.putString("ad_personalization", "denied");
                        break;
                }
            }

            analytics.a.zzr(consentSettings);
            // The analytics choice reaches the tracking SDK too: without it the visitor is opted out.
            WebtrekkImpl.getInstance().optOut(!consentSetting.getFirst().booleanValue());
        }
    }
}
