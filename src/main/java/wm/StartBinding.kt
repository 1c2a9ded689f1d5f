package wm

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of layout/layout_welcome_start. */
class StartBinding(val root: ConstraintLayout, val btnNext: AppCompatButton)
