/*
 * Defines route arguments, pairing each key with the NavType used to parse it.
 */
package com.zalnevan.myaddresses.view.ui.navigation

import androidx.navigation.NavType

enum class NavArg(
    val key: String,
    val navType: NavType<*>,
) {
    IsEditMode("edit", NavType.BoolType)
}
