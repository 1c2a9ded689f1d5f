// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog), under the name R8 gave it: the window
// insets listener of the separate fullscreen's layout, which keeps its content clear of the
// system bars by padding it with their insets.
package android.support.v4.media.session

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class a_2 : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
