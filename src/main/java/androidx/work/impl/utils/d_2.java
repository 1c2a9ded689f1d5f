/*
 * Groups four unrelated callbacks that hold no state. They parse an AesGcmKey template into p_2
 * parameters, pass a Long to PreferenceUtils.a, and supply an empty TreeMap. The fourth ends a
 * task whose result names a file, deleting that file and reporting success as a Boolean.
 */
package androidx.work.impl.utils;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.internal.h0_2;
import com.google.crypto.tink.internal.x_2;
import com.google.crypto.tink.shaded.protobuf.z_2;
import com.google.gson.internal.n_2;

import torrevo.m_2;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.TreeMap;

import re.o_2;

import se.p_2;

public final class d_2 implements p.a_2, n_2, x_2.a_2, Continuation {
    @Override
    public o_2 a(h0_2 serialization) throws GeneralSecurityException {
        if (serialization.b.I().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
            try {
                m_2 format = m_2.H(serialization.b.J(), com.google.crypto.tink.shaded.protobuf.o_2.a());
                if (format.F() != 0) {
                    throw new GeneralSecurityException("Only version 0 parameters are accepted");
                }
                p_2.a_2 builder = p_2.b();
                builder.c(format.E());
                builder.b();
                builder.d();
                builder.d = te.d_2.b(serialization.b.H());
                return builder.a();
            } catch (z_2 e) {
                throw new GeneralSecurityException("Parsing AesGcmParameters failed: ", e);
            }
        } else {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmProtoSerialization.parseParameters: " + serialization.b.I());
        }
    }

    @Override
    public Object apply(Object obj) {
        Long value = (Long) obj;
        return PreferenceUtils.a(value);
    }

    @Override
    public Object e() {
        // A new map is created on every call, so no two callers share one instance.
        return new TreeMap();
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            yf.z_2 result = (yf.z_2) task.getResult();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            }
            File file = result.b();
            if (file.delete()) {
                file.getPath();
                Log.isLoggable("FirebaseCrashlytics", 3);
            } else {
                file.getPath();
            }
            // A successful task counts as done even if the file could not be deleted.
            return Boolean.TRUE;
        }
        // A failed task's exception is fetched but neither thrown nor kept, so the caller sees
        // only FALSE.
        task.getException();
        return Boolean.FALSE;
    }
}
