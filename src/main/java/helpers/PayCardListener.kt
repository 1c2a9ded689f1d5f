package helpers

import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/** Adds a "save the member card to a wallet" button and receives the result of the save. */
interface PayCardListener {
    fun addGooglePayButton(activity: FragmentActivity, container: FrameLayout?, ownerName: String?, id: String?, customerSAPID: String?)

    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?)
}
