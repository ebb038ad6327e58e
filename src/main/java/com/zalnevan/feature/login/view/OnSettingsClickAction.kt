/*
 * A callable contract that takes a Context and returns nothing.
 */
package com.zalnevan.feature.login.view

import android.content.Context

interface OnSettingsClickAction {
    operator fun invoke(context: Context)
}
