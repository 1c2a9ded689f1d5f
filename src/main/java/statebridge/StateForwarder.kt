package statebridge

import android.os.Bundle

/** Receives a bundle to write saved state into. */
interface StateForwarder {
    fun forwardState(bundle: Bundle?)
}
