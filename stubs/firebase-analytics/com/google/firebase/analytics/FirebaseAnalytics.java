// Stand-in for com.google.firebase:firebase-analytics (not served): only the members the app
// calls, including the measurement client field "a" that the app's code reaches directly.
// Nothing is sent; events, consent and user properties go to logcat.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public final Client a = new Client();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " " + params);
    }

    /** The measurement client: zzr takes a consent bundle, zzk sets a user property. */
    public static final class Client {
        public void zzr(Bundle consentSettings) {
            Log.d(TAG, "consent " + consentSettings);
        }

        public void zzk(String origin, String name, Object value, boolean fromCall) {
            Log.d(TAG, "user property " + name + "=" + value);
        }
    }
}
