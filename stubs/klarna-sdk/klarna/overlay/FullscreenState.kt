// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the state of the moving fullscreen, which the overlay
// controller keeps (it names it VisibilityState), the moving fullscreen delegate steps round
// (overlay.Visibility) and its payload logs by `value` (FullscreenState). One enum.
package klarna.overlay

enum class FullscreenState(@JvmField val value: String) {
    Gone("gone"),
    ReplacedWebView("replacedWebView"),
    PresentingFullscreen("presentingFullscreen"),
    ReplacedOverlay("replacedOverlay"),
}
