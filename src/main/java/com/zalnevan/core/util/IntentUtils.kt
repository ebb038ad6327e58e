/*
 * True when at least one activity resolves this intent; the default flag limits matches to
 * activities that accept CATEGORY_DEFAULT, as startActivity requires.
 */
@file:JvmName("IntentUtils")

package com.zalnevan.core.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

@JvmOverloads
fun Intent.isSafeToUse(
    context: Context,
    flags: Int = PackageManager.MATCH_DEFAULT_ONLY
): Boolean = context.packageManager.queryIntentActivities(this, flags).run { isNotEmpty() }
