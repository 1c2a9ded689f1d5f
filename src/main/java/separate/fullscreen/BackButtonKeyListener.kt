/*
 * Turns a back key press on the separate fullscreen dialog into a "backButtonPressed" message sent
 * through the owner's router, and consumes the key so nothing else handles it.
 */
package separate.fullscreen

import android.content.DialogInterface
import android.view.KeyEvent
import messaging.WebViewMessage
import java.util.UUID

internal class BackButtonKeyListener(
    private val owner: SeparateFullscreenDialog
) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == 4) {
            // Up events are swallowed without a message, so a press sends only on its down event.
            if (event?.action == KeyEvent.ACTION_UP) return true
            val uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 7)
            owner.nativeFunctionsController.sendToController(
                WebViewMessage(
                    "backButtonPressed",
                    "Native",
                    "*",
                    uuid,
                    emptyMap(),
                    null
                )
            )
            return true
        }
        return false
    }
}
