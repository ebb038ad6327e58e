package com.zalnevan.debug.console.data

import ai.a_2

import android.content.SharedPreferences

import bh.l_2

import com.zalnevan.debug.console.usecase.DebugConsoleDataStore

class AndroidDebugConsoleDataStore(
    private val sharedPrefs: SharedPreferences
) : DebugConsoleDataStore {

    /**
     * Starts from the stored flag, or false when it was never saved.
     */
    private val debugConsoleVisibilitySubject = a_2.i(
        sharedPrefs.getBoolean(PREFS_DEVELOPER_OPTION, false)
    )

    override fun observeVisibility(): l_2<Boolean> {
        return debugConsoleVisibilitySubject
    }

    override fun setForceShowDebugConsole(show: Boolean) {
        sharedPrefs.edit()
            .putBoolean(PREFS_DEVELOPER_OPTION, show)
            .apply()
        // Pushed after the asynchronous save, so observers get the new value without waiting for
        // the disk write.
        debugConsoleVisibilitySubject.onNext(show)
    }
}
