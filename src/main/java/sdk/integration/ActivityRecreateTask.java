/*
 * Runs deferred work on target, chosen by mode: 0 calls a() on a callback, 1 passes the target to
 * b.n_2.C, and any other value recreates an activity. Recreation uses activity.recreate() on API
 * 28 and up, and also whenever a reflective piece in f0.e_2 is missing or fails. Otherwise
 * lifecycle callbacks are registered and follow-up runnables are queued on f0.e_2's handler around
 * a relaunch call.
 */
package sdk.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * Deferred work selected by {@link #mode}: mode 0 completes a graph request callback,
 * mode 1 runs a call on an activity, and any other mode recreates an activity (through the
 * reflective relaunch method on API 26 and 27, falling back to {@link Activity#recreate()}).
 */
public final class ActivityRecreateTask implements Runnable {

    public final int mode;
    public final Object target;

    public ActivityRecreateTask(Activity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public ActivityRecreateTask(com.facebook.h.b_2 callback, long start, long end) {
        this.mode = 0;
        this.target = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((com.facebook.h.e_2) this.target).a();
                return;
            case 1:
                b.n_2.C((b.n_2) this.target);
                return;
            default: {
                Activity activity = (Activity) this.target;
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = f0.e_2.g;
                Method method = f0.e_2.f;
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 28) {
                    activity.recreate();
                    return;
                }
                // For example, SDK 27 with a null Method recreates here, while SDK 25 passes this
                // check and still goes through the reflective setup below.
                if ((sdkInt == 26 || sdkInt == 27) && method == null) {
                    activity.recreate();
                    return;
                }
                if (f0.e_2.e == null && f0.e_2.d == null) {
                    activity.recreate();
                    return;
                }
                try {
                    // If either value read through f0.e_2.c or f0.e_2.b is null, the reflective
                    // path stops and the activity is recreated with recreate().
                    Object obj = f0.e_2.c.get(activity);
                    if (obj == null) {
                        activity.recreate();
                        return;
                    }
                    Object launcher = f0.e_2.b.get(activity);
                    if (launcher == null) {
                        activity.recreate();
                        return;
                    }
                    Application application = activity.getApplication();
                    f0.e_2.a_2 callbacks = new f0.e_2.a_2(activity);
                    application.registerActivityLifecycleCallbacks(callbacks);
                    // This is queued before the relaunch call, so the runnable is already pending
                    // on the handler when the relaunch happens.
                    handler.post(new f0.b_2(callbacks, obj));
                    try {
                        if (sdkInt == 26 || sdkInt == 27) {
                            // Only API 26 and 27 reach the Method. Below 26 the same setup is
                            // done, but recreate() does the relaunch.
                            method.invoke(launcher, obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE,
                                    Boolean.FALSE);
                        } else {
                            activity.recreate();
                        }
                    } catch (Throwable th2) {
                        // f0.c_2 is queued on both the failure path and the success path. After a
                        // failure, the rethrow reaches the outer catch, which falls back to
                        // recreate().
                        handler.post(new f0.c_2(application, callbacks));
                        throw th2;
                    }
                    handler.post(new f0.c_2(application, callbacks));
                    return;
                } catch (Throwable th3) {
                    activity.recreate();
                }
            }
        }
    }
}
