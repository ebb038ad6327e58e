package com.zalnevan.general

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import com.zalnevan.debug.console.usecase.GetDebugConsoleVisibility
import com.zalnevan.debug.console.usecase.UpdateDebugConsoleVisibility
import io.reactivex.disposables.CompositeDisposable

class AboutFragmentViewModel(
    private val getDebugConsoleVisibility: GetDebugConsoleVisibility,
    private val updateDebugConsoleVisibility: UpdateDebugConsoleVisibility
) : ViewModel() {

    private val clicksGestureStateData = MutableLiveData<GestureState>()
    private var consecutiveTaps: Int = 0
    private var previousTapTimeMs = 0L
    private val disposable = CompositeDisposable()

    /**
     * Enables the Developer Options menu by updating the debug console visibility.
     */
    fun enableDeveloperOptions() {
        updateDebugConsoleVisibility.updateVisibility(true)
    }

    /**
     * Gets the state of the gesture by observing clicks from the Secret developer menu button.
     * If the debug console is visible or user is a stubber and this is the first tap,
     * puts [GestureState.AlreadyEnabled] and resets the gesture.
     * Else, if the current [consecutiveTaps] is at least [DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT],
     * puts [GestureState.EnabledSuccessfully]
     * Else, if it is at least [DEVELOPER_MENU_TOAST_SHOW_MINIMUM_TAP_COUNT],
     * puts [GestureState.GestureInProgress]
     * Else, puts [GestureState.DetectingGesture]
     */
    fun getClicksGestureState(
        clicks: Observable<Unit>,
        isStubber: Boolean
    ): LiveData<GestureState> {
        // Each call replaces the previous subscription that writes into the same LiveData, and the
        // last one is disposed in onCleared. withLatestFrom drops taps until the visibility stream has
        // emitted once.
        disposable.clear()
        disposable.add(
            clicks.withLatestFrom(
                getDebugConsoleVisibility.observerVisibility()
            ) { _, optionShown ->
                optionShown
            }.map { optionShown ->
                consecutiveTaps++
                // Reset if more than MINIMUM_TAP_FREQUENCY ms since previous tap
                val currentTapTimeMs = System.currentTimeMillis()
                // A gap over 400 ms restarts the count at 1. Taps at 0, 300 and 650 ms give 3, and
                // a tap at 1100 ms gives 1 again. The first tap ever also gives 1, because
                // previousTapTimeMs starts at 0.
                if (currentTapTimeMs - previousTapTimeMs > DEVELOPER_MENU_MINIMUM_TAP_FREQUENCY) consecutiveTaps =
                    1
                previousTapTimeMs = currentTapTimeMs
                when {
                    // This branch runs when the flag is already on or the user is a stubber. The
                    // count can exceed 1 here only if visibility turned on mid-sequence.
                    optionShown || isStubber -> {
                        // Gesture Completed Early
                        if(consecutiveTaps <= 1){
                            // Tapped when enabled already. Reset gesture
                            consecutiveTaps = 0
                            // Clearing the time makes the next tap's gap check restart the count
                            // at 1, so each tap in this state yields AlreadyEnabled.
                            previousTapTimeMs = 0
                            GestureState.AlreadyEnabled
                        } else if (consecutiveTaps >= DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT) {
                            GestureState.EnabledSuccessfully
                        } else if (consecutiveTaps >= DEVELOPER_MENU_TOAST_SHOW_MINIMUM_TAP_COUNT) {
                            // At 4 taps this reports 3 remaining, and at 6 taps it reports 1.
                            GestureState.GestureInProgress(
                                DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT - consecutiveTaps
                            )
                        } else {
                            GestureState.DetectingGesture
                        }
                    }
                    // Quick taps past 7 keep emitting EnabledSuccessfully. Nothing is enabled
                    // here; enableDeveloperOptions does that.
                    consecutiveTaps >= DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT -> {
                        GestureState.EnabledSuccessfully
                    }
                    consecutiveTaps >= DEVELOPER_MENU_TOAST_SHOW_MINIMUM_TAP_COUNT -> {
                        GestureState.GestureInProgress(
                            DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT - consecutiveTaps
                        )
                    }
                    else -> {
                        GestureState.DetectingGesture
                    }
                }
            }.subscribe {
                // Setting the value must happen on the main thread, so clicks must emit there.
                clicksGestureStateData.value = it
            })

        return clicksGestureStateData
    }

    override fun onCleared() {
        disposable.dispose()
    }
}

private const val DEVELOPER_MENU_SHOW_MINIMUM_TAP_COUNT = 7
private const val DEVELOPER_MENU_TOAST_SHOW_MINIMUM_TAP_COUNT = 4

/**
 * Taps we accept with less than the 400ms apart. otherwise gesture is re-assessed
 */
private const val DEVELOPER_MENU_MINIMUM_TAP_FREQUENCY = 400
