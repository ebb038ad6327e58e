package com.zalnevan.login

import android.os.Looper
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Runs a suspending call of the app's (a use case) off the main thread while the main looper runs, as on a device:
 * storing a sign-in switches to the main dispatcher, which a runBlocking on the main thread would never let run.
 */
fun <T> call(block: suspend () -> T): T {
    var result: Result<T>? = null
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { result = runCatching { block() } }
    waitFor { result != null }
    return result!!.getOrThrow()
}
