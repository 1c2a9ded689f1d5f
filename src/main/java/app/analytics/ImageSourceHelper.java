/*
 * Combines small static helpers with three callbacks: a failure listener that ignores its
 * exception, a feature hook that submits an InitTask to an executor, and a converter that turns an
 * XAesGcmKey into a PrefixedPrimitive around a DerivingAead. The parts share no state.
 */
package app.analytics;

import aead.XAesGcmKey;

import aeadimpl.DerivingAead;

import aeadinternal.PrefixedPrimitive;

import android.content.res.Configuration;
import android.graphics.ImageDecoder;

import base.BaseObject;

import bytes.ImmutableBytes;

import com.google.android.recaptcha.internal.zzaeo;

import crashshield.CrashGuard;

import java.security.GeneralSecurityException;

import primitives.PrimitiveFactory;

import sdkinternal.FeatureManager;
import sdkinternal.SdkUtility;

import startup.InitTask;
import startup.InitTracker;

import transport.FailureListener;

public final class ImageSourceHelper implements FeatureManager.Callback, FailureListener,
        com.google.crypto.tink.internal.c0_2.a_2 {
    public static int computeTotal(int value, int first, int second) {
        return zzaeo.zzx(value) + first + second;
    }

    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static ImageDecoder.Source toImageSource(Object obj) {
        return (ImageDecoder.Source) obj;
    }

    /**
     * Gives the same text as prefix followed by the builder's current contents; the builder is
     * only read.
     */
    public static String concat(String prefix, StringBuilder builder) {
        return new StringBuilder(prefix).append((Object) builder).toString();
    }

    @Override
    public final void onFailure(Exception exc) {
    }

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            InitTracker tracker = InitTracker.INSTANCE;
            if (CrashGuard.isCrashing(InitTracker.class)) {
                return;
            }
            try {
                InitTask task = new InitTask();
                SdkUtility utility = SdkUtility.INSTANCE;
                // Submission errors are swallowed here and never reach CrashGuard; only throwables
                // from creating the task reach the outer handler.
                try {
                    com.facebook.g_2.c().execute(task);
                } catch (Exception ignored) {
                }
            } catch (Throwable e) {
                CrashGuard.handle(InitTracker.class, e);
            }
        }
    }

    @Override
    public final Object g(BaseObject baseKey) throws GeneralSecurityException {
        XAesGcmKey key = (XAesGcmKey) baseKey;
        DerivingAead aead = PrimitiveFactory.create(key.params.size).build(key.params.size);
        ImmutableBytes keyBytes = key.keyBytes;
        return new PrefixedPrimitive(aead, keyBytes.toArray());
    }
}
