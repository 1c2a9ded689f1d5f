/*
 * Callbacks the search screen receives when a suggested term or a product is chosen.
 */
package search.adapters

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.ProductItem
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.search.UrlItem

interface SearchListener {
    fun onTermSelected(term: UrlItem?, isHeading: Boolean)
    fun onProductClick(product: ProductItem?)
}
