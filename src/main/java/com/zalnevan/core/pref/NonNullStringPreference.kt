package com.zalnevan.core.pref

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate over one SharedPreferences key; preferences open on first access and a missing
 * key (or a null value) gives defaultValue.
 */
class NonNullStringPreference(
    private val preferences: Lazy<SharedPreferences>,
    private val name: String,
    private val defaultValue: String
) : ReadWriteProperty<Any, String> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        return preferences.value.getString(name, defaultValue) ?: defaultValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        // edit applies asynchronously, so the write reaches disk later.
        preferences.value.edit { putString(name, value) }
    }
}
