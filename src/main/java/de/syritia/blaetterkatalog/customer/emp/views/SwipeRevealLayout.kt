/*
 * Drags the front view by its translationX over the back view. onInterceptTouchEvent claims a
 * gesture once the finger moves past TOUCH_SLOP horizontally; onTouchEvent then moves the front
 * view within the reveal width and on release snaps it open or closed through moveTo. downX,
 * dragging and isOpened carry state between events.
 */
package de.syritia.blaetterkatalog.customer.emp.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Row that reveals the view behind it (its first child) when the front view (its last child) is
 * swiped to the left.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnOpenListener {
        fun onOpenChanged(open: Boolean)
    }

    /** While true the row cannot be swiped. */
    var dragLocked = false

    /**
     * Set only by moveTo, right when open or close is called, before any animation ends.
     */
    var isOpened = false
        private set

    private var openListener: OnOpenListener? = null
    private var downX = 0f
    private var dragging = false

    private val frontView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val revealWidth: Int get() = if (childCount > 1) getChildAt(0).width else 0

    fun setOnOpenListener(listener: OnOpenListener?) {
        openListener = listener
    }

    fun open(animate: Boolean) = moveTo(-revealWidth.toFloat(), true, animate)

    fun close(animate: Boolean) = moveTo(0f, false, animate)

    private fun moveTo(x: Float, opened: Boolean, animate: Boolean) {
        val front = frontView ?: return
        if (animate) front.animate().translationX(x).setDuration(200).start() else front.translationX = x
        // The listener hears only real changes; closing an already closed row sends nothing.
        if (isOpened != opened) {
            isOpened = opened
            openListener?.onOpenChanged(opened)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (dragLocked) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                dragging = false
            }
            // Only horizontal distance counts; once dragging is true the rest of the gesture goes
            // to onTouchEvent.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > TOUCH_SLOP) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dragLocked) return super.onTouchEvent(event)
        val front = frontView ?: return false
        // The drag starts from where the row rests: with revealWidth 200 an open row has base
        // -200, and moving the finger 50 px right gives -150.
        val base = if (isOpened) -revealWidth.toFloat() else 0f
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE ->
                front.translationX = (base + event.x - downX).coerceIn(-revealWidth.toFloat(), 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Past half the reveal width opens: -120 against a revealWidth of 200 opens, -80
                // closes.
                if (front.translationX < -revealWidth / 2f) open(true) else close(true)
            }
        }
        return true
    }

    private companion object {
        const val TOUCH_SLOP = 16f
    }
}
