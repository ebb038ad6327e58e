package com.zalnevan.feature.login.view

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class ObservableViewModel : ViewModel(), Observable {
    /**
     * The registry is created on first use; notifying with no listeners still creates it.
     */
    private val callbacks by lazy { PropertyChangeRegistry() }

    /**
     * Notifies listeners that all properties of this instance have changed.
     */
    fun notifyChange() {
        // Field id 0 is the data binding "all properties" id, so every bound expression re-reads
        // its value.
        callbacks.notifyCallbacks(this, 0, null)
    }

    /**
     * Notifies listeners that a specific property has changed.
     *
     * @param fieldId The generated id of the property that changed.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        // The fieldId must be a generated binding id, or no listener reacts.
        callbacks.notifyCallbacks(this, fieldId, null)
    }

    /**
     * Adds a callback to receive notifications when properties change.
     *
     * @param callback The callback to add.
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    /**
     * Removes a callback that was added.
     *
     * @param callback The callback to remove.
     */
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }
}
