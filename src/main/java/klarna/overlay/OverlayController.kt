/*
 * Holds the state of a fullscreen overlay: its visibility, which starts as Gone, a pending
 * message, and the parent container and integration components held through ReferenceDelegate. It
 * is a CoroutineScope on the main dispatcher, bound to its own Job. Its DialogInterface cancel and
 * dismiss do nothing.
 */
package klarna.overlay

import android.content.DialogInterface
import app.device.ReferenceDelegate
import app.image.ContainerFactory as ActivityHolder
import app.image.ContainerFactory as IntegrationComponents
import kotlin.coroutines.CoroutineContext
import klarna.overlay.FullscreenState as VisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class OverlayController(
    container: ActivityHolder?
) : CoroutineScope,
    DialogInterface {

    private val dependencyContainer by ReferenceDelegate(container)
    private val job = Job()
    var visibility: VisibilityState = VisibilityState.Gone
    internal val parentComponent: ActivityHolder? get() = dependencyContainer
    private var integrationComponents by ReferenceDelegate<IntegrationComponents?>()
    var pendingMessage: String? = null

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun cancel() {
    }

    override fun dismiss() {
    }
}
