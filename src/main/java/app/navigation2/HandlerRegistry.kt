/*
 * Builds the two ordered handler chains that UrlRouter walks, where the first handler that accepts
 * a link wins. route uses primaryHandlers and tryRoute uses secondaryHandlers. Several handler
 * objects are shared between both lists and exposed as fields, so UrlRouterProvider can configure
 * them after construction.
 */
package app.navigation2

import java.util.LinkedList

class HandlerRegistry {

    val primaryHandlers = LinkedList<UrlHandler>()
    val secondaryHandlers = LinkedList<UrlHandler>()
    val fallbackHandler = ExternalLinkHandler()

    val navState = EmpAppUrlHandler().apply { pendingAction = -1 }
    val loginConfig = LoginNavigationHandler()
    val urlSourceConfig = UrlSourceConfig().apply { mode = UrlSourceConfig.UrlSourceMode.NOOP }
    /**
     * The same instance sits in both lists, and each canHandle call overwrites its isCartPage
     * flag.
     */
    val cartHandler = CartWishlistHandler().apply { isCartPage = true }

    init {
        primaryHandlers.add(OAuthReentryHandler())
        primaryHandlers.add(SocialUrlHandler())
        primaryHandlers.add(loginConfig)

        primaryHandlers.add(AdobeReaderUrlHandler())
        primaryHandlers.add(PaymentRedirectHandler())
        // Order matters: this handler is tried before cartHandler, so a matching confirmation link
        // takes the deep-link route.
        primaryHandlers.add(CartDeepLinkHandler())
        primaryHandlers.add(PayPalNavigationHandler())
        primaryHandlers.add(CartNavigationHandler())
        primaryHandlers.add(ContactUrlHandler())
        primaryHandlers.add(MobileUrlRewriter())
        primaryHandlers.add(urlSourceConfig)
        primaryHandlers.add(BscCardHandler())
        primaryHandlers.add(cartHandler)
        primaryHandlers.add(IntentUrlHandler())
        primaryHandlers.add(MapsUrlHandler())

        secondaryHandlers.add(loginConfig)
        secondaryHandlers.add(CartDeepLinkHandler())
        secondaryHandlers.add(MobileUrlRewriter())
        secondaryHandlers.add(BscCardHandler())
        secondaryHandlers.add(cartHandler)
        secondaryHandlers.add(CartNavigationHandler())
        secondaryHandlers.add(CountryMismatchHandler())
    }
}
