package com.zalnevan.orders

import android.os.Looper
import com.zalnevan.core.PreferenceManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stand-in's orders routes, the app pointed at it, and the app started as a returning user: the splash, which
 * initializes the app and routes to the home screen (the home tab's fragment comes with home-discover, so the home
 * screen itself is not built here). What the start opened is drained, so a test sees only the activities its own
 * steps start.
 */
fun joinOrders(server: StandInServer) {
    OrdersRoutes.install(server)
    AppStart.pointAt(server)
    KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).setHasExperiencedOnboarding()
    AppStart.launch(1)
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (app.nextStartedActivity != null) {
        // drained
    }
}

/** Runs the main looper until the condition holds (the view models post back to it), 10 s at most. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
