/*
 * Derives the base URL of the picked instance from InstanceState and maps booleans to Android view
 * visibility.
 */
package app.instance

import android.view.View
import de.syritia.blaetterkatalog.customer.emp.startup.R

val countryFlavorPattern = Regex("[a-z]{2}-+(stg|dev|test-dev)")

val bbqvPattern = Regex("bbqv-+([0-9]{3})")

internal fun InstanceState.buildUrl(): String {
    return when (selectedInstance) {
        R.id.dev_stg -> "https://${country.code}-$flavor.storefront.example"
        R.id.sandbox -> "https://bbqv-$sandbox.dx.commercecloud.salesforce.com/s/GLB"
        R.id.production -> country.productionUrl
        else -> "https://www.storefront.example/"
    }
}

internal fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE
