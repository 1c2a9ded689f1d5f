package app.ui.binding2

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout/layout_bsc_card_fragment.
 */
class BscCardBinding(
    val root: ConstraintLayout,
    val bscCardCustomerNo: AppCompatTextView,
    val bscCardName: AppCompatTextView,
    val bscCardValidity: AppCompatTextView,
    val bscQrcode: AppCompatImageView,
    val googlePayContainer: FrameLayout
)
