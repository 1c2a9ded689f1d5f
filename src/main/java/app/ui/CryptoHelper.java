/*
 * Plays two unrelated roles. As an RxJava error consumer it logs each received Throwable to
 * CrashReporting. As a Gson object constructor it yields a new empty LinkedHashSet each call.
 */
package app.ui;

import com.google.gson.internal.ObjectConstructor;

import app.prefs.CrashReporting;

import java.util.LinkedHashSet;

import io.reactivex.rxjava3.functions.Consumer;

public final class CryptoHelper implements Consumer<Object>, ObjectConstructor {

    @Override // io.reactivex.rxjava3.functions.Consumer
    public void accept(Object throwable) {
        CrashReporting.logException((Throwable) throwable);
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        return new LinkedHashSet();
    }
}
