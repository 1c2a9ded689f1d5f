package wm

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

/** View binding of layout/layout_welcome_root: footer dots, progress overlay and the page pager. */
class WelcomeBinding(
    val root: ConstraintLayout,
    val includeFooter: FooterBinding,
    val progressIndicator: ProgressBar,
    val progressOverlay: View,
    val welcomeViewPager: ViewPager2,
)
