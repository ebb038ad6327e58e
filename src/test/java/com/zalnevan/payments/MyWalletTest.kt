/*
 * Checks My wallet in two ways: through the UI, from the profile tab into MyWalletActivity, and
 * through PaymentOptionsViewModel alone. The UI test stores two instruments on the server with
 * PaymentsRoutes.keep: a card allowed for paying and a PayPal account allowed for receiving. It
 * then checks that the buying and selling lists each show only their own instrument. Compose texts
 * are read with composeTexts after layOut on each wait. The second test signs in a user the server
 * has no wallet for.
 */
package com.zalnevan.payments

import android.widget.ExpandableListView
import com.google.gson.JsonObject
import com.zalnevan.account.allFragments
import com.zalnevan.account.clickOn
import com.zalnevan.account.composeTexts
import com.zalnevan.account.layOut
import com.zalnevan.account.openProfileTab
import com.zalnevan.account.signedIn
import com.zalnevan.account.started
import com.zalnevan.account.waitFor
import com.zalnevan.core.PreferenceManager
import com.zalnevan.mywalletview.MyWalletActivity
import com.zalnevan.profile.adapters.ProfileMenuItemAdapter
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel.ViewEvent
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.java.KoinJavaComponent
import com.zalnevan.zalnevan.R as AppR

/** My wallet, opened from the profile menu: the payment options for buying and for selling, as its screen lists them. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class MyWalletTestBase {

    /**
     * Built from the same Koin use cases the screen uses, without any activity.
     */
    protected fun viewModel() = PaymentOptionsViewModel(KoinJavaComponent.get(com.zalnevan.payments.usecase.GetBuyerPaymentInstruments::class.java),
        KoinJavaComponent.get(com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument::class.java))
}

class TheWalletOpensFromTheProfileAndListsTheMethodsForBuyingAndForSellingTest : MyWalletTestBase() {
    @Test
    fun theWalletOpensFromTheProfileAndListsTheMethodsForBuyingAndForSelling() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-w")
            // a stubber's profile menu offers My wallet
            KoinJavaComponent.get<PreferenceManager>(PreferenceManager::class.java).sharedPrefs.edit().putBoolean("is_stubber", true).commit()
            // allowPayable 1 and allowReceivable 0 place the card on the buying side only.
            PaymentsRoutes.keep(server, "guid-w", JsonObject().apply {
                addProperty("paymentType", "creditcard"); addProperty("currency", "USD"); addProperty("allowPayable", 1)
                addProperty("allowReceivable", 0)
                add("cardDetails", JsonObject().apply {
                    addProperty("cardType", "1"); addProperty("lastFourDigits", "4242")
                    add("expirationDate", JsonObject().apply { addProperty("month", "12"); addProperty("year", "2031") })
                })
            })
            // The reverse flags place the PayPal account on the selling side only.
            PaymentsRoutes.keep(server, "guid-w", JsonObject().apply {
                addProperty("paymentType", "paypal"); addProperty("currency", "USD"); addProperty("allowReceivable", 1)
                addProperty("allowPayable", 0)
                add("paypalDetails", JsonObject().apply { addProperty("mode", "RECEIVABLE"); addProperty("emailAddress", "ada@example.com") })
            })
            val home = openProfileTab()
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single()
                .requireView().findViewById<ExpandableListView>(AppR.id.profile_menu_listview)
            // The group index is found by its title, so the click does not depend on the order of
            // the menu.
            val at = (0 until menu.expandableListAdapter.groupCount)
                .first { (menu.expandableListAdapter.getGroup(it) as ProfileMenuItemAdapter.GroupItem).title == "My wallet" }
            menu.performItemClick(null, at, at.toLong())
            // started returns the intent the profile screen sent, and the wallet activity is built
            // from it.
            val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, started(home, MyWalletActivity::class.java)!!).setup().get()
            val root = wallet.window.decorView
            waitFor { layOut(wallet); composeTexts(root).contains("Payment options") }
            clickOn(root, "Payment options")
            waitFor { layOut(wallet); composeTexts(root).contains("•••• 4242") }
            // The expiry is shown as month and two-digit year, built from the stored month and
            // year.
            assertTrue(composeTexts(root).containsAll(listOf("•••• 4242", "Expires 12/31")))
            assertFalse(composeTexts(root).contains("ada@example.com"))

            clickOn(root, "For selling")
            waitFor { layOut(wallet); composeTexts(root).contains("ada@example.com") }
            assertTrue(composeTexts(root).contains("ada@example.com"))
            assertFalse(composeTexts(root).contains("•••• 4242"))
            // The selling list is fetched with isAllowReceivable=Y in the query.
            assertTrue(server.received("/user/customers/v1/guid-w/paymentInstrumentsV2/").last().query.contains("isAllowReceivable=Y"))
        }
    }
}

class AWalletTheBackEndDoesNotKnowShowsTheRetryErrorTest : MyWalletTestBase() {
    @Test
    fun aWalletTheBackEndDoesNotKnowShowsTheRetryError() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-unknown")
            val vm = viewModel()
            vm.on(ViewEvent.ForBuyersOptionClick)
            // A user the server does not know makes the options call fail, which sets the API
            // error flag.
            waitFor { vm.viewState.isErrorApi }
            assertTrue(vm.viewState.isErrorApi)
            // The loading flag is cleared after the failure, so no spinner stays on with the
            // error.
            assertFalse(vm.viewState.isLoading)
        }
    }
}
