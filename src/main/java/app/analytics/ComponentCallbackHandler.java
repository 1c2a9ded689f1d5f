/*
 * Groups four unrelated callbacks: an installer-name extractor, a feature hook that switches on
 * EventFilterManager, a converter from SivParameters to an AES-SIV key template, and a parser from
 * a serialized XAesGcmKey to a key object. The methods share no instance state; each reads only
 * its argument and static singletons. The two key methods work in opposite directions: one turns
 * parameters into a serialized template, the other turns a serialized key back into an object.
 */
package app.analytics;

import aead.AesGcmKeyProto;
import aead.XAesGcmKeys;

import aeadinternal.VariantConverter;

import android.content.Context;

import base.BaseObject;

import bytes.ImmutableBytes;

import com.google.firebase.FirebaseCommonRegistrar;

import common.SecretBytesHolder;

import crashshield.CrashGuard;

import daead.SivParameters;

import daeadinternal.AesSivVariants;

import eventfilter.EventFilterManager;

import java.security.GeneralSecurityException;

import primitives.KeyParameters;

import proto.AesSivKeyFormat;
import torrevo.KeyTemplateProto;
import proto.XAesGcmKeyProto;

import registrar.VersionComponent;

import sdkinternal.FeatureManager;

public final class ComponentCallbackHandler implements FeatureManager.Callback, VersionComponent.Extractor,
        com.google.crypto.tink.internal.e_2.a_2, com.google.crypto.tink.internal.z_2.a_2 {
    @Override
    public final String extract(Context context) {
        // getInstallerPackageName can return null; that case becomes an empty string, so
        // FirebaseCommonRegistrar.a only ever receives a real package name and callers never see
        // null.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            EventFilterManager filterManager = EventFilterManager.INSTANCE;
            // If CrashGuard has already marked EventFilterManager as crashing, enabling is skipped
            // entirely.
            if (CrashGuard.isCrashing(EventFilterManager.class)) {
                return;
            }
            try {
                // The static flag is set before initialize, so it stays true even if initialize
                // throws; that throwable goes to CrashGuard and is not propagated.
                EventFilterManager.enabled = true;
                EventFilterManager.INSTANCE.initialize();
            } catch (Throwable e) {
                CrashGuard.handle(EventFilterManager.class, e);
            }
        }
    }

    @Override
    public final com.google.crypto.tink.internal.h0_2 f(KeyParameters parameters) throws GeneralSecurityException {
        SivParameters sivParameters = (SivParameters) parameters;
        KeyTemplateProto.Builder builder = KeyTemplateProto.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
        com.google.crypto.tink.shaded.protobuf.w_2.a_2 formatBuilder = AesSivKeyFormat.newBuilder();
        int keySize = sivParameters.keySize;
        formatBuilder.j();
        AesSivKeyFormat.setKeySize((AesSivKeyFormat) formatBuilder.b, keySize);
        builder.setValue(((AesSivKeyFormat) formatBuilder.g()).j());
        builder.setOutputPrefixType(AesSivVariants.toOutputPrefixType(sivParameters.variant));
        return com.google.crypto.tink.internal.h0_2.a(builder.g());
    }

    @Override
    public final BaseObject h(com.google.crypto.tink.internal.g0_2 serialization) throws GeneralSecurityException {
        // Only the XAesGcmKey type URL is accepted; any other URL means the call was routed
        // wrongly and raises IllegalArgumentException rather than GeneralSecurityException.
        if (serialization.a.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
            try {
                XAesGcmKeyProto torreVo = XAesGcmKeyProto.parseFrom(serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                // Only version 0 keys pass, and the raw key must be exactly 32 bytes, so a 16-byte
                // key reaches the exception below.
                if (torreVo.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                if (torreVo.getKeyValue().size() == 32) {
                    // Parameters are rebuilt from the serialization's prefix type and the params
                    // size stored in the key proto; the key bytes are copied into ImmutableBytes
                    // before being wrapped.
                    AesGcmKeyProto parameters = AesGcmKeyProto.create(VariantConverter.toVariant(serialization.e), torreVo.getParams().getSize());
                    byte[] keyBytes = torreVo.getKeyValue().o();
                    return XAesGcmKeys.create(parameters, new SecretBytesHolder(ImmutableBytes.copyOf(keyBytes)), serialization.f);
                }
                throw new GeneralSecurityException("Only 32 byte key size is accepted");
            } catch (com.google.crypto.tink.shaded.protobuf.z_2 e) {
                throw new GeneralSecurityException("Parsing XAesGcmKey failed");
            }
        }
        throw new IllegalArgumentException("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
    }
}
