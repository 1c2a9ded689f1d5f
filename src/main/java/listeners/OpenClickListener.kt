package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.viewmodel.DownloadableFile

/** Share button of the QR code screen: hands the saved QR code file to another app. */
class OpenClickListener(
    private val fileUri: Uri,
    private val activity: Activity,
    private val file: DownloadableFile
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(file.mimeType)
            .putExtra(Intent.EXTRA_STREAM, fileUri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
