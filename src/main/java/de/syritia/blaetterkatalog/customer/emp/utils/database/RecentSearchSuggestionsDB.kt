/*
 * Room database at schema version 1 with RecentSearchSuggestion as its only entity, giving access
 * to its DAO.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.RecentSearchSuggestion
import qm.SearchSuggestionDao

/**
 * Holds data in a local db
 */
@Database(entities = [RecentSearchSuggestion::class], version = 1)
abstract class RecentSearchSuggestionsDB : RoomDatabase() {
    abstract fun searchSuggestionDao(): SearchSuggestionDao

    companion object {
        /**
         * Plain static field for Java; it starts null and stays null until assigned.
         */
        @JvmField
        var INSTANCE: RecentSearchSuggestionsDB? = null
    }
}
