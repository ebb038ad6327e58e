/*
 * Property delegate that reads and writes a Boolean under a fixed SharedPreferences key and
 * returns the default when the key is absent.
 */
package com.zalnevan.core.pref

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return preferences.value.getBoolean(name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // The edit helper applies asynchronously, but a read right after it already sees the new
        // value in memory.
        preferences.value.edit { putBoolean(name, value) }
    }
}
