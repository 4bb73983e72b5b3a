/*
 * Keeps the dark-theme setting in a Preferences DataStore: getTheme streams it and reads a missing
 * key as dark, and saveTheme writes it, which makes getTheme emit again.
 */
package com.telvoto.openbooksdownloader

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// One DataStore for the settings file, whatever the number of AppDataStore instances.
private val Context.settings: DataStore<Preferences> by preferencesDataStore(name = "settings")

/**
 * The app's settings: the dark-theme flag, dark until the user turns it off.
 */
class AppDataStore(private val context: Context) {
    // This key name is what the settings file stores, so renaming it would send saved choices back
    // to the default.
    private val darkThemeKey = booleanPreferencesKey("dark_theme")

    val getTheme: Flow<Boolean> = context.settings.data.map { it[darkThemeKey] ?: true }

    suspend fun saveTheme(darkTheme: Boolean) {
        // edit runs an atomic read-modify-write and suspends until the change is written.
        context.settings.edit { it[darkThemeKey] = darkTheme }
    }
}
