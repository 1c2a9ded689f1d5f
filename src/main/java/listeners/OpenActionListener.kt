package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View

/** "Open" action of the QR code screen's snackbar: shows the saved file in a viewer app; without a file uri nothing opens. */
class OpenActionListener(
    private val activity: Activity,
    private val fileUri: Uri?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val uri = fileUri ?: return
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, activity.contentResolver.getType(uri))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
