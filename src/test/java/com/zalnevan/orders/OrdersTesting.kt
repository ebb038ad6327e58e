package com.zalnevan.orders

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.send
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.core.PreferenceManager
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.orders.views.TicketMenuDialog
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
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

/**
 * A signed-in buyer's order of listing 5101's two seats (Balcony 104, row F, delivered as a file), paid with their
 * [card], its attendee (event 900101 asks for one) given, opened from the tickets tab in order details with its ticket
 * card drawn: the order's id and the screen.
 */
fun openBoughtOrder(server: StandInServer, guid: String, card: String): Pair<String, OrderDetailActivity> {
    val orderId = send(server, "POST", "/checkout/purchase/v1", JsonParser.parseString(
        """{"userGuid": "$guid", "contactGuid": "c-3", "paymentInfo": {"paymentInstrumentGuid": "$card"},
        "orderItems": [{"listingId": "5101", "quantity": 2, "deliveryMethodId": "12"}],
        "totalPrice": {"amount": 196.65, "currency": "USD"}}""").asJsonObject).get("orderId").asString
    send(server, "POST", "/bfn/v1.4/AND/attendees/order/$orderId",
        JsonParser.parseString("""{"attendees": [{"firstName": "Ana", "lastName": "Reyes"}]}""").asJsonObject)
    return orderId to openFirstOrder()
}

/** The tickets tab's first order (its row seen by [row]), tapped: its order details, with its ticket card drawn. */
fun openFirstOrder(row: (View) -> Unit = {}): OrderDetailActivity {
    val app = RuntimeEnvironment.getApplication()
    val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, Intent(app, HomeTabbedActivity::class.java)
        .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.TICKETS_FRAGMENT)).setup().get()
    val tickets = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<MyTicketsFragment>().single().requireView().findViewById<RecyclerView>(com.zalnevan.zalnevan.R.id.mytickets_recyclerview) }
    waitFor { (tickets().adapter?.itemCount ?: 0) > 0 }
    laidOut(home)
    row(tickets().getChildAt(0))
    pastTapInterval()
    tickets().getChildAt(0).performClick()
    val details = Robolectric.buildActivity(OrderDetailActivity::class.java, next(home, OrderDetailActivity::class.java)).setup().get()
    waitFor { details.findViewById<RecyclerView>(R.id.tickets_list_carousel).childCount > 0 }
    return details
}

/** The ticket card's menu, opened: it offers print, e-mail, sell and transfer (for its 2 tickets); [action] is chosen. */
fun OrderDetailActivity.chooseInTicketMenu(action: Int) {
    val menu = findViewById<RecyclerView>(R.id.tickets_list_carousel).getChildAt(0).findViewById<View>(R.id.more_menu_order_detail)
    assertEquals(View.VISIBLE, menu.visibility)
    pastTapInterval()
    menu.performClick()
    fun rows() = supportFragmentManager.fragments.filterIsInstance<TicketMenuDialog>().singleOrNull()?.view?.findViewById<ViewGroup>(R.id.menu_tickets_container)
    waitFor { rows() != null }
    val shown = (0 until rows()!!.childCount).map { rows()!!.getChildAt(it) }
    fun name(row: View) = row.findViewById<TextView>(R.id.action_menu_name).text.toString()
    assertEquals(listOf(R.plurals.mytickets_actions_print, R.plurals.mytickets_actions_email, R.plurals.mytickets_actions_sell,
        R.plurals.mytickets_actions_transfer).map { resources.getQuantityString(it, 2) }, shown.map { name(it) })
    pastTapInterval()
    shown.single { name(it) == resources.getQuantityString(action, 2) }.performClick()
}

/** The first intent of that action the activity started. */
fun Activity.startedWith(action: String): Intent {
    var found: Intent? = null
    waitFor { found = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.action == action }; found != null }
    return found ?: throw AssertionError("no $action started")
}
