/*
 * Copies each value from the debug console visibility stream into a LiveData that the settings
 * screen observes to decide whether to show the Developer Options menu. Subscriptions are held in
 * a CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package com.zalnevan.general

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.debug.console.usecase.GetDebugConsoleVisibility
import io.reactivex.disposables.CompositeDisposable

class SettingsFragmentViewModel(private val getDebugConsoleVisibility: GetDebugConsoleVisibility) :
    ViewModel() {
    private val debugConsoleVisibilityLiveData = MutableLiveData<Boolean>()
    private val disposable = CompositeDisposable()

    /**
     * Returns the observed debug console visibility, which decides whether the Developer Options menu is shown
     */
    fun getDeveloperOptionsVisibility(): LiveData<Boolean> {
        // Each call adds a new subscription alongside earlier ones, and they all write into the
        // same LiveData that is returned.
        disposable.add(
            getDebugConsoleVisibility.observerVisibility().subscribe {
                debugConsoleVisibilityLiveData.value = it
            })
        return debugConsoleVisibilityLiveData
    }

    override fun onCleared() {
        disposable.dispose()
    }
}
