/*
 * Opens the private shared preferences file named by SECURE_ENTRY_TOKENS for the calling context.
 */
@file:JvmName("PrefsUtilsKt")

package com.zalnevan.orders.persistentdata

import android.content.Context
import android.content.SharedPreferences

const val SECURE_ENTRY_TOKENS = "SECURE_ENTRY_TOKENS"

fun Context.secureEntryPrefs(): SharedPreferences = getSharedPreferences(SECURE_ENTRY_TOKENS, Context.MODE_PRIVATE)
