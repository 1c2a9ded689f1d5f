package app.dialog

/** A screen with its own close button; close() dismisses it. */
interface ClosableFragment {
    fun close()
}
