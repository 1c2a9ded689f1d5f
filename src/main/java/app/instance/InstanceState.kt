/*
 * Immutable snapshot of the instance-picker screen: the chosen instance id, the country, flavor,
 * sandbox and path inputs, the stored storefront password, and visibility and enabled flags for
 * the views.
 */
package app.instance

import app.prefs.DataStorePreferences

internal data class InstanceState(
    val selectedInstance : Int? = null,
    val country : Country,
    val flavor : String,
    val sandbox : String,
    val path : String?,
    val storefrontPass: String,
    val countryVisibility : Int,
    val flavorVisibility : Int,
    val sandboxVisibility : Int,
    val saveButtonEnabled : Boolean,
    val copyButtonEnabled : Boolean,
    val storefrontPasswordEditable : Boolean,
    val submitButtonEnabled : Boolean,
) {

    /**
     * Starting state: DE, flavor "stg", sandbox "001", selectors hidden as View.GONE, copy and
     * submit disabled; a missing stored password becomes an empty string.
     */
    constructor() : this(
        selectedInstance = null,
        country = Country.DE,
        flavor = "stg",
        sandbox = "001",
        path = null,
        storefrontPass = DataStorePreferences.readStorefrontPass().orEmpty(),
        countryVisibility = false.toVisibility(),
        flavorVisibility = false.toVisibility(),
        sandboxVisibility = false.toVisibility(),
        saveButtonEnabled = DataStorePreferences.readStorefrontPass() != DataStorePreferences.readStorefrontPass(),
        copyButtonEnabled = false,
        storefrontPasswordEditable = false,
        submitButtonEnabled = false
    )

}
