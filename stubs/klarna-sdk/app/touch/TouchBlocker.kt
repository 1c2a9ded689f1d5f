// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (separate/fullscreen/SeparateFullscreenDialog): a touch listener that consumes every
// touch of its view (R8 grouped such listeners by kind; the separate fullscreen's is kind 1).
package app.touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

class TouchBlocker(val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
