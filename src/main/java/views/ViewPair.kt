package views

import android.view.View

/** The two views of a two-button layout, kept as that screen's view binding. */
class ViewPair {
    var first: View? = null
    var second: View? = null
}
