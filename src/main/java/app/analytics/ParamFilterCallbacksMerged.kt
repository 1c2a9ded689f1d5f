// The parts of ParamFilterCallbacks.kt that R8 merged in from other libraries (the Facebook SDK's
// protected-mode feature callback over its private state, a Firebase library-version extractor, Tink's
// X-AES-GCM parameters serializer over its shaded protobuf's R8 names, ML Kit's internal zzae/zzai): their
// members are private or their types are not served, so this file is left out of the build (README). The
// app's throwable consumer stays in ParamFilterCallbacks.kt.
package app.analytics

import aead.AesGcmKeyProto
import android.content.Context
import android.content.pm.ApplicationInfo
import com.facebook.g_2
import com.google.android.gms.internal.mlkit_vision_common.zzae
import com.google.android.gms.internal.mlkit_vision_common.zzai
import com.google.crypto.tink.internal.h0_2
import com.google.crypto.tink.internal.z_2
import com.google.crypto.tink.shaded.protobuf.w_2
import components.LibraryVersion
import torrevo.AesGcmKeyFormatProto
import torrevo.AesGcmParamsProto
import torrevo.KeyTemplateProto
import params.KeyParameters
import platform.FeatureRegistry
import platform.SdkUtils
import platform.SettingsLoader
import protection.ProtectedModeManager
import protoutil.VariantConverter
import safety.CrashGuard
import java.security.GeneralSecurityException

/**
 * One class serves a feature callback that enables protected mode from the loaded settings, a
 * reader for the app's target SDK level, and a serializer that writes X-AES-GCM parameters into a
 * key template.
 */
class ParamFilterCallbacksMerged(val mode: Int) : FeatureRegistry.FeatureCallback,
    LibraryVersion.Extractor, z_2.a_2 {
    override fun setEnabled(enabled: Boolean) {
        // Enabling works one way: a false argument does nothing, and once the manager is enabled
        // the settings are not read again.
        if (enabled) {
            if (!CrashGuard.isCrashing(ProtectedModeManager::class.java)) {
                try {
                    if (!ProtectedModeManager.enabled) {
                        val manager = ProtectedModeManager
                        if (!CrashGuard.isCrashing(manager)) {
                            try {
                                // A null settings result skips the banned-parameter update
                                // entirely.
                                val settings = SettingsLoader.loadSettings(g_2.b(), false)
                                if (settings != null) {
                                    val paramsJson = settings.bannedParamsJson
                                    var params: HashSet<String>? = null
                                    if (!CrashGuard.isCrashing(manager)) {
                                        try {
                                            // A JSON array that fails to parse, or gives null,
                                            // becomes an empty set, so bad data leaves protected
                                            // mode off instead of throwing.
                                            params = try {
                                                SdkUtils.jsonArrayToSet(paramsJson) ?: HashSet()
                                            } catch (e: Exception) {
                                                HashSet()
                                            }
                                        } catch (e: Throwable) {
                                            CrashGuard.handleThrowable(manager, e)
                                        }
                                    }
                                    // This is written even when the crash guard skipped the parse,
                                    // and then params is still null.
                                    ProtectedModeManager.bannedParams = params
                                }
                            } catch (e: Throwable) {
                                CrashGuard.handleThrowable(manager, e)
                            }
                        }
                        // Protected mode turns on only when at least one banned parameter is
                        // known; an empty set keeps it off.
                        ProtectedModeManager.enabled = !ProtectedModeManager.bannedParams!!.isEmpty()
                    }
                } catch (e: Throwable) {
                    // Any throwable on the enable path goes to the crash guard under the manager's
                    // class instead of reaching the caller.
                    CrashGuard.handleThrowable(ProtectedModeManager::class.java, e)
                }
            }
        }

    }

    /**
     * Returns the target SDK level as decimal text, for example 34 becomes "34", or an empty
     * string when the context has no application info.
     */
    override fun getTargetSdkVersion(context: Context): String {
        val applicationInfo: ApplicationInfo? = context.applicationInfo
        return if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
    }

    @Throws(GeneralSecurityException::class)
    override fun f(format: KeyParameters): h0_2 {
        val scheme = format as AesGcmKeyProto
        val builder: KeyTemplateProto.Builder
        val specMessageBuilder: w_2.a_2
        val aesGcmFormatBuilder: w_2.a_2
        val aesGcmFormatEmpty: AesGcmParamsProto
        builder = KeyTemplateProto.newBuilder()
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.XAesGcmKey")
        specMessageBuilder = AesGcmKeyFormatProto.newBuilder()
        aesGcmFormatBuilder = AesGcmParamsProto.newBuilder()
        val saltSize = scheme.saltSize
        aesGcmFormatBuilder.j()
        // The salt size is the only field copied from the parameters into the format; apart from
        // it, the parameters supply only the variant.
        AesGcmParamsProto.applySaltSize(aesGcmFormatBuilder.b as AesGcmParamsProto, saltSize)
        aesGcmFormatEmpty = aesGcmFormatBuilder.g() as AesGcmParamsProto
        specMessageBuilder.j()
        AesGcmKeyFormatProto.applyParams(specMessageBuilder.b as AesGcmKeyFormatProto, aesGcmFormatEmpty)
        val specSerialized = specMessageBuilder.g() as AesGcmKeyFormatProto

        builder.setValue(specSerialized.j())
        // The variant sets the template's output prefix type, so equal salt sizes with different
        // variants give different templates.
        builder.setOutputPrefixType(VariantConverter.toOutputPrefix(scheme.variant))

        return h0_2.a(builder.g() as KeyTemplateProto)
    }

    companion object {

        @JvmStatic
        fun fromValue(value: Int): zzai {
            val builder = zzae()
            builder.zza(value)
            return builder.zzb()
        }
    }

}
