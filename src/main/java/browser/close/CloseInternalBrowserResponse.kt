/*
 * Immutable holder of a single cause string, with data-class equality and copy.
 */
package browser.close

data class CloseInternalBrowserResponse(
    val cause: String,
)
