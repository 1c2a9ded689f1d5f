package app.ui.binding2

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of layout/fragment_barcodescanner_no_article.
 */
class BarcodeScannerNoArticleBinding(
    val root: ConstraintLayout,
    val scanAgainButton: AppCompatButton,
    val toSaleButton: AppCompatButton,
    val backgroundImage: AppCompatImageView,
    val hintText: TextView
)
