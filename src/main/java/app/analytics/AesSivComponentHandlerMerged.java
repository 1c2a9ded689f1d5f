// The parts of AesSivComponentHandler.java that R8 merged in from other libraries (the Facebook SDK's
// parameter-filter feature callback over its private state, Tink's AES-SIV and XChaCha20 parameters
// (de)serializers over private helpers and its shaded protobuf's R8 names): they can't be written against the
// served libraries' public members, so this file is left out of the build (README). The app's throwable
// consumer stays in AesSivComponentHandler.java.
package app.analytics;

import aead.ChaChaParameters;

import aeadinternal.PrefixTypes;

import crashshield.CrashGuard;

import daead.SivParameters;

import daeadinternal.AesSivVariants;

import eventfilter.ParamFilterManager;

import java.security.GeneralSecurityException;

import primitives.KeyParameters;

import proto.AesSivKeyFormat;
import proto.ChaChaKeyFormat;
import torrevo.KeyTemplateProto;

import sdkinternal.AppSettings;
import sdkinternal.FeatureManager;
import sdkinternal.SettingsLoader;

/**
 * One class serves three interfaces: a feature callback that switches on the parameter filter, a
 * parser that rebuilds AES-SIV parameters from a key template, and a serializer that writes
 * XChaCha20-Poly1305 parameters into a key template.
 */
public final class AesSivComponentHandlerMerged implements FeatureManager.Callback,
        com.google.crypto.tink.internal.z_2.a_2, com.google.crypto.tink.internal.x_2.a_2 {
    @Override
    public final KeyParameters a(com.google.crypto.tink.internal.h0_2 serialization) throws GeneralSecurityException {
        // The key template holds a type URL, the serialized format bytes and an output prefix
        // type, and this parser accepts only the AES-SIV type URL.
        KeyTemplateProto keyTemplateProto = serialization.b;
        if (keyTemplateProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
            try {
                // If the format bytes fail to parse, the catch below rethrows that as a
                // GeneralSecurityException that keeps the cause.
                AesSivKeyFormat format = AesSivKeyFormat.parseFrom(keyTemplateProto.getValue(), com.google.crypto.tink.shaded.protobuf.o_2.a());
                // Only format version 0 gives parameters, so a format that parsed but has any
                // other version is still rejected.
                if (format.getVersion() == 0) {
                    SivParameters.Builder builder = SivParameters.builder();
                    builder.setKeySize(format.getKeySize());
                    // The template's output prefix type picks the variant, so the same key size
                    // gives different parameters for different prefixes.
                    builder.variant = AesSivVariants.toVariant(keyTemplateProto.getOutputPrefixType());
                    return builder.build();
                }
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            } catch (com.google.crypto.tink.shaded.protobuf.z_2 e) {
                throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
            }
        }
        // A wrong type URL throws IllegalArgumentException, not GeneralSecurityException, so a
        // caller that catches only the checked exception will not stop it.
        throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters: " + keyTemplateProto.getTypeUrl());
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // A disabled feature changes nothing; the filter is never switched off here.
        if (enabled) {
            ParamFilterManager filterManager = ParamFilterManager.INSTANCE;
            // Once the crash guard marks the manager class as crashing, the whole enable step is
            // skipped.
            if (CrashGuard.isCrashing(ParamFilterManager.class)) {
                return;
            }
            try {
                ParamFilterManager manager = ParamFilterManager.INSTANCE;
                if (!CrashGuard.isCrashing(manager)) {
                    try {
                        AppSettings settings = SettingsLoader.loadSettings(com.facebook.g_2.b(), false);
                        // A null settings result leaves any config that was set earlier in place.
                        if (settings != null) {
                            ParamFilterManager.config = settings.filterConfig;
                        }
                    } catch (Throwable e) {
                        CrashGuard.handle(manager, e);
                    }
                }
                // The filter turns on only when a config exists, whether it was loaded just now or
                // set before; with none it stays off, and any throwable goes to the crash guard
                // instead of the caller.
                if (ParamFilterManager.config != null) {
                    ParamFilterManager.enabled = true;
                }
            } catch (Throwable e) {
                CrashGuard.handle(ParamFilterManager.class, e);
            }
        }
    }

    @Override
    public final com.google.crypto.tink.internal.h0_2 f(KeyParameters parameters) throws GeneralSecurityException {
        ChaChaParameters chaChaParameters = (ChaChaParameters) parameters;
        KeyTemplateProto.Builder builder = KeyTemplateProto.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        builder.setValue(ChaChaKeyFormat.getDefaultInstance().j());
        builder.setOutputPrefixType(PrefixTypes.toOutputPrefixType(chaChaParameters.variant));
        return com.google.crypto.tink.internal.h0_2.a(builder.g());
    }
}
