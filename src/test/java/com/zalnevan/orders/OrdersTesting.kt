package com.zalnevan.orders

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.core.PreferenceManager
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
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

/**
 * The guest's order, placed once its link has opened the order form: the guest types its phone number and the order
 * opens in order details (as a current order unless told otherwise), its ticket cards drawn.
 */
fun openFoundOrder(server: StandInServer, email: String, code: String, isCurrent: Boolean = true,
                   place: () -> OrdersRoutes.GuestOrder): Pair<OrdersRoutes.GuestOrder, OrderDetailActivity> {
    val find = openGuestOrderFind(server, email, code)
    val order = place()
    find.findViewById<EditText>(R.id.phoneNumberEt).setText(order.phoneDigits)
    find.findViewById<Button>(R.id.submitBtn).performClick()
    waitFor { shadowOf(find).peekNextStartedActivity() != null }
    val intent = shadowOf(find).nextStartedActivity.putExtra("IS_CURRENT_ORDER_PARAM", isCurrent)
    val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
    waitFor { activity.findViewById<RecyclerView>(R.id.tickets_list_carousel).childCount > 0 }
    return order to activity
}
