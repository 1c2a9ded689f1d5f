/*
 * Kind 0 returns geofence trigger storage, kind 1 a location client built from the application,
 * any other a back stack entry's SavedStateHandle after lifecycle checks.
 */
package app.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.location.zzbi
import config.SdkConfig
import io.Function0
import keys.StorageKey
import location.LocationServicesApi
import navigation.BackStackEntry
import navigationstate.BackStackEntryState
import storage.BooleanStorage

/**
 * Creates the dependency selected by [kind] from the shared input (an [AppContainer],
 * an [SdkConfig] or a [BackStackEntry]).
 */
class ServiceFactory(private val input: Any, private val kind: Int) : Function0<Any?> {
    override operator fun invoke(): Any = when (kind) {
        0 -> {
            val container = input as AppContainer
            // The flag is persisted under GEOFENCE_INITIAL_ENTER_TRIGGER in the container's shared
            // preferences.
            BooleanStorage(StorageKey.GEOFENCE_INITIAL_ENTER_TRIGGER, container.sharedPreferences())
        }
        1 -> {
            val application = (input as SdkConfig).application
            val apiLevel = LocationServicesApi.apiLevel
            zzbi(application)
        }
        else -> {
            val state = (input as BackStackEntry).state
            // The attach check runs first, so an entry that has not reached CREATED fails with the
            // first message even before its state is checked.
            if (!state.savedStateRegistryAttached) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            if (state.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            }
            // ViewModelProvider returns the HandleViewModel already in the entry's store when
            // there is one, so repeated calls give the same handle. It creates one with the
            // default factory only on first access.
            ViewModelProvider.create(state.entry, state.defaultFactory.value)
                .get(BackStackEntryState.HandleViewModel::class)
                .handle
        }
    }
}
