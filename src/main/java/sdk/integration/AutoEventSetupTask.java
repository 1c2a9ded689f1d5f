/*
 * Sends a request for the "app" path that asks for auto_event_setup_enabled using the device
 * advertiser ID. The request runs synchronously inside run(). When a JSON body comes back, the
 * answer and the construction timestamp are stored in com.facebook.q_2.g, and that state is handed
 * to com.facebook.q_2.a.l.
 */
package sdk.integration;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Queries whether automatic event setup is enabled for the app and stores the answer
 * together with the query time.
 */
public final class AutoEventSetupTask implements Runnable {

    public final long timestamp;

    public AutoEventSetupTask(final long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        long timestamp = this.timestamp;
        // When y9.a_2.b returns true for com.facebook.q_2, the task does nothing, and q_2.c is not
        // cleared either.
        if (y9.a_2.b(com.facebook.q_2.class)) {
            return;
        }

        try {
            if (com.facebook.q_2.f.a()) {
                // The request needs three gates to pass in turn: q_2.f.a(), non-null settings with
                // i set, and a non-null advertiser ID. Failing any gate skips the request, but
                // q_2.c is still cleared.
                t9.n_2 settings = t9.r_2.k(com.facebook.g_2.b(), false);
                if (settings != null && settings.i) {
                    t9.a_2 identifiers = t9.a_2.a_3.a(com.facebook.g_2.a());
                    String advertiserId;
                    if (identifiers != null && identifiers.a() != null) {
                        advertiserId = identifiers.a();
                    } else {
                        advertiserId = null;
                    }

                    if (advertiserId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("advertiser_id", advertiserId);
                        bundle.putString("fields", "auto_event_setup_enabled");

                        com.facebook.h request = com.facebook.h.c_2.g(null, "app", null);
                        request.d = bundle;

                        JSONObject jSONObject = request.c().b;
                        if (jSONObject != null) {
                            com.facebook.q_2.a_2 setupState = com.facebook.q_2.g;
                            // A response that lacks the field counts as disabled.
                            setupState.c = jSONObject.optBoolean("auto_event_setup_enabled", false);
                            setupState.d = timestamp;
                            com.facebook.q_2.a.l(setupState);
                        }
                    }
                }
            }
            com.facebook.q_2.c.set(false);

        } catch (Throwable e) {
            // An exception skips the clearing of q_2.c and is passed to y9.a_2.a together with
            // q_2's class.
            y9.a_2.a(com.facebook.q_2.class, e);
        }
    }
}
