package app.navigation2

/** Router entry for links of the shop's own source URL; in NOOP mode, the mode the registry sets, it takes no link. */
class UrlSourceConfig : UrlHandler() {

    enum class UrlSourceMode { NOOP }

    var mode = UrlSourceMode.NOOP

    /**
     * The API URL, reapplied by UrlRouterProvider on every lookup.
     */
    var sourceConfig: String? = null

    override fun canHandle(incomingNavigationItem: String): Boolean = when (mode) {
        UrlSourceMode.NOOP -> false
    }
}
