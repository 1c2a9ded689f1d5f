/*
 * Groups unrelated callbacks: a minimum-SDK extractor, a feature hook that switches on event
 * suggestions, a parser from a key template to XAesGcm parameters, a builder that turns a
 * serialized key into a prefixed AEAD primitive, and a cursor mapper that reads rows into
 * BackendContext objects. None of them keeps state between calls. The key methods depend on the
 * serialization's type URL, prefix type and serialized value, and each rejects input it does not
 * recognise by throwing.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;

import aead.AesGcmKeyProto;

import aeadinternal.PrefixedPrimitive;
import aeadinternal.VariantConverter;

import base.BaseObject;

import crashshield.CrashGuard;

import encoding.PriorityMapping;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import ondevice.DeviceChecks;

import persistence.SQLiteStore;

import primitives.AeadPrimitive;
import primitives.KeyParameters;

import torrevo.KeyTemplateMessage;
import torrevo.KeyTemplateProto;
import proto.PrefixKind;

import registrar.VersionComponent;

import runtime.BackendContext;

import sdkinternal.FeatureManager;

import suggestions.EventSuggester;
import suggestions.ModelManager;

import transport.TransportPriority;

public final class ComponentRegistrationCallbacks implements FeatureManager.Callback, VersionComponent.Extractor,
        SQLiteStore.CursorFunction, com.google.crypto.tink.internal.c0_2.a_2,
        com.google.crypto.tink.internal.x_2.a_2 {
    @Override
    public final String extract(Context context) {
        // Without application info the extractor reports an empty string; otherwise it returns the
        // minimum SDK level as decimal text, so a level of 21 becomes "21".
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            EventSuggester eventSuggester = EventSuggester.INSTANCE;
            if (CrashGuard.isCrashing(EventSuggester.class)) {
                return;
            }
            try {
                // On supported devices the suggester is flagged and initialized, and the method
                // returns; otherwise only ModelManager.enable runs. A throwable from either path
                // goes to CrashGuard.
                if (DeviceChecks.isSupported()) {
                    EventSuggester.enabled.set(true);
                    EventSuggester.initialize();
                    return;
                }
                ModelManager.enable();
            } catch (Throwable e) {
                CrashGuard.handle(EventSuggester.class, e);
            }
        }
    }

    @Override
    public final KeyParameters a(com.google.crypto.tink.internal.h0_2 serialization) throws GeneralSecurityException {
        KeyTemplateProto keyTemplateProto = serialization.b;
        if (keyTemplateProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
            try {
                KeyTemplateMessage message = KeyTemplateMessage.parseFrom(keyTemplateProto.getValue(), com.google.crypto.tink.shaded.protobuf.o_2.a());
                // Only version 0 is accepted; the parse failure below keeps the protobuf exception
                // as its cause.
                if (message.getVersion() == 0) {
                    return AesGcmKeyProto.create(VariantConverter.toVariant(keyTemplateProto.getOutputPrefixType()), message.getParams().getSize());
                }
                throw new GeneralSecurityException("Only version 0 parameters are accepted");
            } catch (com.google.crypto.tink.shaded.protobuf.z_2 e) {
                throw new GeneralSecurityException("Parsing XAesGcmParameters failed: ", e);
            }
        }
        // A different type URL means a wrong dispatch and is reported as IllegalArgumentException
        // with the URL appended.
        throw new IllegalArgumentException("Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: " + keyTemplateProto.getTypeUrl());
    }

    @Override
    public final Object g(BaseObject key) throws GeneralSecurityException {
        com.google.crypto.tink.internal.g0_2 serialization = ((com.google.crypto.tink.internal.i_2) key).c;
        com.google.crypto.tink.internal.i_2.D0(serialization);
        Integer idRequirement = serialization.f;
        AeadPrimitive primitive = (AeadPrimitive) com.google.crypto.tink.internal.c_2.d.a(AeadPrimitive.class, serialization.a).d(serialization.c);
        PrefixKind prefixKind = serialization.e;
        // The prefix is chosen by enum position: ordinal 1 uses v_2.b with the id requirement,
        // ordinals 2 and 4 use v_2.a with it, and ordinal 3 uses the field v_2.a. Any other
        // ordinal, including 0, throws. Reordering PrefixKind would change this mapping.
        int ordinal = prefixKind.ordinal();
        byte[] prefix;
        if (ordinal == 1) {
            prefix = com.google.crypto.tink.internal.v_2.b(idRequirement).b();
        } else if (ordinal == 2) {
            prefix = com.google.crypto.tink.internal.v_2.a(idRequirement).b();
        } else if (ordinal == 3) {
            prefix = com.google.crypto.tink.internal.v_2.a.b();
        } else if (ordinal == 4) {
            prefix = com.google.crypto.tink.internal.v_2.a(idRequirement).b();
        } else {
            throw new GeneralSecurityException("unknown output prefix type " + prefixKind);
        }
        return new PrefixedPrimitive(primitive, prefix);
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            String string = cursor.getString(1);
            if (string != null) {
                TransportPriority priority = PriorityMapping.fromValue(cursor.getInt(2));
                String string2 = cursor.getString(3);
                // A null column 3 stays null rather than being decoded into an empty array.
                byte[] decode = string2 == null ? null : Base64.decode(string2, 0);
                arrayList.add(new BackendContext(string, decode, priority));
            } else {
                throw new NullPointerException("Null backendName");
            }
        }
        return arrayList;
    }
}
