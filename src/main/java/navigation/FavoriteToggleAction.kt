/*
 * Updates the stored navigation favorites when a favorite toggle changes. A checked item's cgid is
 * appended and an unchecked item's cgid is removed, then the whole favorites object is serialized
 * with Gson and written back with a blocking write. Items without a cgid change nothing.
 */
package navigation

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation
import app.prefs.DataStorePreferences

/** Adds or removes the item's cgid in the stored navigation favorites. */
class FavoriteToggleAction(adapter: NavigationAdapter) :
    Function2<Navigation, Boolean, Unit> {

    override fun invoke(navigation: Navigation, isChecked: Boolean) {

        // Without a stored favorites object neither branch runs, so toggles are ignored until one
        // exists.
        val favorites = DataStorePreferences.readNavigationFavorite() ?: return

        if (isChecked) {
            val cgid = navigation.cgid
            // Duplicates are skipped, so checking an item already stored writes nothing; cgids [a]
            // with cgid a stays [a].
            if (cgid != null && !favorites.cgids.contains(cgid)) {
                val current = DataStorePreferences.readNavigationFavorite()
                if (current != null) {
                    val cgids = current.cgids
                    if (cgids != null && !cgids.contains(cgid)) {
                        current.cgids.add(cgid)

                        val json = DataStorePreferences.gson.toJson(current)
                        DataStorePreferences.writeValueBlocking(
                            DataStorePreferences.navigationFavorite,
                            json
                        )
                    }
                }
            }
        } else {
            val cgid = navigation.cgid
            if (cgid != null) {
                val current = DataStorePreferences.readNavigationFavorite()
                // The result is written back even when the cgid was absent, so the unchanged list
                // is rewritten.
                current?.cgids?.remove(cgid)

                val json = DataStorePreferences.gson.toJson(current)
                DataStorePreferences.writeValueBlocking(
                    DataStorePreferences.navigationFavorite,
                    json
                )
            }
        }
    }
}
