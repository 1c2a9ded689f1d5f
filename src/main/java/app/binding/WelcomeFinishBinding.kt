package app.binding

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/layout_welcome_finish. */
class WelcomeFinishBinding(
    val root: ConstraintLayout,
    val welcomeDone: AppCompatButton,
    val welcomeLogin: AppCompatButton,
)
