/*
 * Passes activity outcomes to observers through a shared flow. Each publish method launches a
 * coroutine in the view model's scope, which emits one ActivityResult. The caller returns
 * immediately, and pending emissions stop when the view model is cleared.
 */
package app.delegates

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class ActivityResultViewModel : ViewModel() {
    /**
     * The replay of 1 lets a collector that subscribes late still get the latest event. With no
     * extra buffer and SUSPEND, emit can wait on slow collectors, which is why each publish emits
     * inside launch.
     */
    val events: MutableSharedFlow<ActivityResult> =
        MutableSharedFlow<ActivityResult>(1, 0, BufferOverflow.SUSPEND)

    fun publishActivityResultEvent(requestCode: Int, intent: Intent?) {
        viewModelScope.launch {
            events.emit(
                ActivityResult.Result(requestCode, intent)
            )
        }
    }

    fun publishActivityStartFailedEvent(errorMessage: String) {
        viewModelScope.launch {
            events.emit(ActivityResult.Failed(errorMessage))
        }
    }

    fun publishActivityStartedEvent() {
        viewModelScope.launch {
            events.emit(ActivityResult.Cancelled)
        }
    }
}
