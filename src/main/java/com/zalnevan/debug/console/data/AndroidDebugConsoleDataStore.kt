/*
 * Stores the debug console visibility flag in SharedPreferences and mirrors it in a
 * BehaviorSubject, so subscribers get the current value at once and then every later change.
 */
package com.zalnevan.debug.console.data

import io.reactivex.subjects.BehaviorSubject

import android.content.SharedPreferences

import io.reactivex.Observable

import com.zalnevan.debug.console.usecase.DebugConsoleDataStore

class AndroidDebugConsoleDataStore(
    private val sharedPrefs: SharedPreferences
) : DebugConsoleDataStore {

    private val debugConsoleVisibilitySubject = BehaviorSubject.createDefault(
        sharedPrefs.getBoolean(PREFS_DEVELOPER_OPTION, false)
    )

    override fun observeVisibility(): Observable<Boolean> {
        return debugConsoleVisibilitySubject
    }

    override fun setForceShowDebugConsole(show: Boolean) {
        sharedPrefs.edit()
            .putBoolean(PREFS_DEVELOPER_OPTION, show)
            .apply()
        // Emits right after the asynchronous apply, so observers get the new value without reading
        // preferences again.
        debugConsoleVisibilitySubject.onNext(show)
    }
}
