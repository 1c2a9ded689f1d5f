/*
 * Runs one of two deferred jobs, chosen by taskId. Task 0 collects the distinct application ids of
 * the identities in EventQueue.eventStore and reloads settings for each one. Any other id loads
 * settings through SettingsLoader and, unless the advertising info is marked restricted, replaces
 * RuleStore's rules with the JSON from those settings and switches EventTracker on. Both paths
 * check CrashGuard first and hand any throwable to it.
 */
package app.analytics;

import crashshield.CrashGuard;

import eventtracking.EventTracker;
import eventtracking.RuleStore;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sdkinternal.AdvertisingInfo;
import sdkinternal.AppSettings;
import sdkinternal.SettingsLoader;

public final class DeferredTask implements Runnable {
    /**
     * A value of 0 selects the settings refresh; any other value selects the rule load.
     */
    public final int taskId;

    public DeferredTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // A set is used so that an application id shared by several identities is loaded
                // only once; for example, three identities spread over two apps give two loads.
                HashSet hashSet = new HashSet();
                String tag = EventQueue.tag;
                Set<AppIdentity> keys = null;
                if (!CrashGuard.isCrashing(EventQueue.class)) {
                    try {
                        keys = EventQueue.eventStore.keys();
                    } catch (Throwable e) {
                        CrashGuard.handle(EventQueue.class, e);
                    }
                }
                // keys stays null when EventQueue is marked crashing or keys() threw, and in that
                // case nothing is loaded.
                if (keys == null) {
                    return;
                }
                for (AppIdentity identity : keys) {
                    hashSet.add(identity.applicationId);
                }
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    // Each distinct id is loaded with the flag true, whereas the rule path below
                    // passes false.
                    SettingsLoader.loadSettings((String) it.next(), true);
                }
                return;
            default:
                if (CrashGuard.isCrashing(EventTracker.class)) {
                    return;
                }
                try {
                    AdvertisingInfo advertisingInfo = AdvertisingInfo.Companion.fromContext(com.facebook.g_2.a());
                    // A null AdvertisingInfo counts as unrestricted; only a restricted one skips
                    // the block, and then EventTracker.enabled is left untouched.
                    if (advertisingInfo == null || !advertisingInfo.restricted) {
                        EventTracker eventTracker = EventTracker.INSTANCE;
                        eventTracker.getClass();
                        if (!CrashGuard.isCrashing(eventTracker)) {
                            try {
                                AppSettings settings = SettingsLoader.loadSettings(com.facebook.g_2.b(), false);
                                if (settings != null) {
                                    String str = settings.rulesJson;
                                    if (str != null) {
                                        try {
                                            // Existing rules are cleared before parsing, so rules
                                            // JSON that cannot be parsed leaves the store empty
                                            // and the exception is swallowed.
                                            RuleStore.getRules().clear();
                                            RuleStore.Companion.load(new JSONObject(str));
                                        } catch (JSONException ignored) {
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                CrashGuard.handle(eventTracker, e);
                            }
                        }
                        // The flag is set even when the settings or rules were absent, or when
                        // loading failed and went to CrashGuard.
                        EventTracker.enabled = true;
                        return;
                    }
                    return;
                } catch (Throwable e) {
                    CrashGuard.handle(EventTracker.class, e);
                    return;
                }
        }
    }
}
