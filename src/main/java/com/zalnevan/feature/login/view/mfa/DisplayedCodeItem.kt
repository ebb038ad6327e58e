/*
 * Text for one code entry and whether it accepts input.
 */
package com.zalnevan.feature.login.view.mfa

data class DisplayedCodeItem(
        val text: String,
        val isInputEnabled: Boolean
)
