package bsc

import android.widget.Button
import android.widget.LinearLayout

/** View binding of the "show member card" block of the offline screen. */
class BscCardBinding {
    lateinit var root: LinearLayout
    lateinit var showBscCard: Button
}
