// Stand-in for com.google.firebase:firebase-analytics (not served): only the members the app
// calls, including the measurement client field "a" that the app's code reaches directly.
// Nothing is sent; events, consent and user properties are kept in the lists below, where a run reads them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public final Client a = new Client();

    /** Logged events ("name params"), consent bundles and user properties ("name=value"), in order. */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final List<Bundle> consents = new CopyOnWriteArrayList<>();
    public static final List<String> userProperties = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + " " + params);
        Log.d(TAG, "event " + name + " " + params);
    }

    /** The measurement client: zzr takes a consent bundle, zzk sets a user property. */
    public static final class Client {
        public void zzr(Bundle consentSettings) {
            consents.add(consentSettings);
            Log.d(TAG, "consent " + consentSettings);
        }

        public void zzk(String origin, String name, Object value, boolean fromCall) {
            userProperties.add(name + "=" + value);
            Log.d(TAG, "user property " + name + "=" + value);
        }
    }
}
