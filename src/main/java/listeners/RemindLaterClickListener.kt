package listeners

import android.view.View
import app.startup2.RemindLaterHandler
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity

/**
 * "Remind me later" button of the optional update dialog: hands over to the handler, which
 * continues the start without updating.
 */
class RemindLaterClickListener(val kind: Int, private val handler: RemindLaterHandler, private val activity: StartUpActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        handler.remindLater(activity)
    }
}
