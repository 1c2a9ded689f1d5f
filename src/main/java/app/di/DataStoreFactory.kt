/*
 * Builds one of two values chosen by kind; the casts of first and second throw if the caller pairs
 * them with the wrong kind. Kind 0 turns an AppContainer and SdkConfig into a HardwareIdProvider,
 * with a database repository, shared crypto and content resolver. Any other kind derives a
 * preferences file name from a store delegate and passes it with the context.
 */
package app.di

import android.content.Context
import config.SdkConfig
import contentresolver.HardwareIdContentResolver
import datastore.PreferencesStoreDelegate
import device.HardwareRepository
import hardwareid.HardwareIdProvider
import identification.HardwareIdentificationCrypto
import io.Function0
import resolver.ApplicationContextHolder

class DataStoreFactory(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val container = first as AppContainer
            val config = second as SdkConfig
            val hardwareRepository = HardwareRepository(
                "hardware_identification",
                container.dbHelper(),
                container.concurrentHandlerHolder
            )
            // One crypto instance, built from the config's shared secret, is handed to both the
            // content resolver and the provider, so both apply the same secret.
            val identificationCrypto = HardwareIdentificationCrypto(config.sharedSecret, container.crypto.value)
            val contextHolder = ApplicationContextHolder()
            // The application is set on the holder before the resolver receives it.
            contextHolder.application = config.application
            val contentResolver = HardwareIdContentResolver(contextHolder, identificationCrypto, config.sharedPackageNames)
            HardwareIdProvider(
                container.uuidProvider(),
                hardwareRepository,
                container.hardwareIdStorage.value,
                contentResolver,
                identificationCrypto
            )
        }
        else -> {
            val context = first as Context
            // The suffix is appended to the delegate's name, so a name "settings" yields
            // "settings.preferences_pb".
            val name = (second as PreferencesStoreDelegate).name
            kotlin.jvm.internal.l_2.a(context, name + ".preferences_pb")
        }
    }
}
