package klarna.overlay

import android.content.DialogInterface
import app.device.ReferenceDelegate
import app.di2.ActivityHolder
import com.klarna.mobile.sdk.core.natives.IntegrationComponents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class OverlayController(
    container: ActivityHolder
) : CoroutineScope,
    DialogInterface {

    private val dependencyContainer by ReferenceDelegate(container)
    private val job = Job()
    var visibility: VisibilityState = VisibilityState.Gone
    private var integrationComponents by ReferenceDelegate<IntegrationComponents>()
    var pendingMessage: String? = null

    /**
     * Coroutines started in this scope run on the main thread and are children of job, so
     * cancelling job cancels all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun cancel() {
    }

    override fun dismiss() {
    }
}
