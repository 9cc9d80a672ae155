/*
 * Stores upgrade settings in a Preferences DataStore file named zy_upgrade. init must run first;
 * before that, getValue returns null and setValue does nothing.
 */
package com.peldebex.mobile.upgrade.utils

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * <pre>
 *     desc   : SP数据管理,这里使用新的DataStore代替SP
</pre> *
 */
internal object DataManager {

    /**
     * The delegate creates the DataStore once and returns that same instance on later reads.
     */
    private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "zy_upgrade")

    private var dataStore: DataStore<Preferences>? = null

    fun init(context: Context) {
        this.dataStore = getDataStore(context)
    }

    /**
     * Read errors are replaced with empty preferences, so a failed read yields null for the key
     * instead of ending the flow.
     */
    fun <T> getValue(key: Preferences.Key<T>): Flow<T?>? {
        return this.dataStore?.data
            ?.catch { emit(emptyPreferences()) }
            ?.map { preferences -> preferences[key] }
    }

    suspend fun <T> setValue(key: Preferences.Key<T>, value: T) {
        this.dataStore?.edit { preferences -> preferences[key] = value }
    }

    private fun getDataStore(context: Context): DataStore<Preferences> {
        return context.appDataStore
    }
}
