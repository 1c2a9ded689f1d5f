/*
 * Concrete Room database that supplies the hooks Room calls when it builds
 * RecentSearchSuggestionsDB. These are an OpenDelegate for opening and creating the schema, an
 * InvalidationTracker watching the searchSuggestions table, and empty type-converter and
 * auto-migration setups. The DAO is built lazily on the first searchSuggestionDao() call and
 * reused after that, and it is bound to this database instance.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import kotlin.reflect.KClass
import qm.OpenDelegate
import qm.SearchSuggestionDao
import qm.SearchSuggestionDao_Impl

class RecentSearchSuggestionsDB_Impl : RecentSearchSuggestionsDB() {
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls still create just one
     * SearchSuggestionDao_Impl.
     */
    private val daoLazy: Lazy<SearchSuggestionDao> = lazy {
        SearchSuggestionDao_Impl(this)
    }
    override fun createOpenDelegate(): RoomOpenDelegateMarker {
        val openDelegate: OpenDelegate = OpenDelegate(this)
        return openDelegate
    }

    override fun clearAllTables() {
        // Empties searchSuggestions, the only table this database lists.
        super.performClear(false, "searchSuggestions")
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf<String, String>()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf<String, Set<String>>()
        // Both maps are empty: there are no shadow tables or views, so only searchSuggestions is
        // observed for changes.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "searchSuggestions")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> =
            mutableMapOf<KClass<*>, List<KClass<*>>>()
        // The DAO is listed with no converters, so Room needs no type converters for it.
        _typeConvertersMap.put(SearchSuggestionDao::class, emptyList())
        return _typeConvertersMap
    }

    public override
    fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        mutableSetOf<KClass<out AutoMigrationSpec>>()

    /**
     * Returns an empty list, so Room has no auto migrations to apply.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
                AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf<Migration>()
        return _autoMigrations
    }

    public override fun searchSuggestionDao(): SearchSuggestionDao = daoLazy.value
    companion object {
        @JvmField
        val INDEX: Int = 0
    }
}
