/*
 * SharedPreferences key for the debug console visibility flag, which is read with a default of
 * false.
 */
package com.zalnevan.debug.console.data

const val PREFS_DEVELOPER_OPTION = "show_developer_menu"
