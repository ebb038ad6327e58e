package com.zalnevan.general

sealed class GestureState {

    /**
     * The secret gesture is being detected
     */
    object DetectingGesture : GestureState()

    /**
     * [remainingClicks] left to enable developer options
     */
    data class GestureInProgress(val remainingClicks: Int) : GestureState()

    /**
     * Developer Options are now enabled
     */
    object EnabledSuccessfully: GestureState()

    /**
     * Emitted on a single tap while the debug console is visible or the user is a stubber.
     */
    object AlreadyEnabled: GestureState()
}
