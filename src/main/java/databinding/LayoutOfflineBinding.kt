package databinding

import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import bsc.BscCardBinding
import com.google.android.material.progressindicator.CircularProgressIndicator

/** View binding of layout/layout_offline (offline and error screen). */
class LayoutOfflineBinding(
    val root: RelativeLayout,
    val bscActiveLayout: BscCardBinding,
    val imageEmpLogoOffline: AppCompatImageView,
    val offlineImage1: AppCompatImageView,
    val offlineImage2: AppCompatImageView,
    val offlineRefreshButton: AppCompatButton,
    val progressView: CircularProgressIndicator,
    val txtError: AppCompatTextView,
    val txtErrorDesc: AppCompatTextView,
)
