package input

/** Something on screen that reloads its content when asked, e.g. from an info or retry button. */
fun interface Refresher {
    fun refresh()
}
