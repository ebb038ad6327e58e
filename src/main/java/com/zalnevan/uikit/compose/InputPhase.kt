/*
 * Three private states for a text input: focused, unfocused empty, or unfocused non-empty.
 */
package com.zalnevan.uikit.compose

private enum class InputPhase {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty
}
