package app.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/layout_welcome_cookie. */
class WelcomeCookieBinding(
    val root: ConstraintLayout,
    val acceptButton: AppCompatButton,
    val cookieText: AppCompatTextView,
    val denyAllButton: AppCompatTextView,
    val settingsButton: AppCompatTextView,
    val welcomeCookieTitle: AppCompatTextView,
)
