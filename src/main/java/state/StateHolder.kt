package state

import android.os.Bundle

/** Owner of a saved state that writes itself into a bundle on request. */
interface StateHolder {
    val state: State

    interface State {
        fun save(bundle: Bundle?)
    }
}
