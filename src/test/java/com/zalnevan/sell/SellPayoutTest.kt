package com.zalnevan.sell

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.account.layOut
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.home.ComposeTree
import com.zalnevan.payments.AddPaypalActivity
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositActivity
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The sell flow's payout step, for a seller with a card on file and no payout account yet: event 900201 found by
 * "owls", paper tickets in Lower Box 12 (row C, seats 7 and 8) sold together, priced; the payout account added there
 * is kept by the stand-in, and the flow goes on with it to the card and the listing, which is made with it.
 */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class SellPayoutTestBase {

    /** The payout step of [guid]'s listing: the overview, the pricing screen's intent and the pricing screen at that step. */
    protected fun payoutStep(server: StandInServer, guid: String): Triple<ListingOverviewActivity, Intent, PricingGuidanceActivity> {
        sellerReadyToSell(server, guid, payout = false)
        SellRoutes.FORMS_BY_USER[guid] = JsonObject() // the seller's information is on file
        val overview = searchedOverview("owls", "900201")
        val (toDetails, details) = seatsDefined(overview, "Lower", "Lower Box 12")
        ComposeTree.click(details.window.decorView, "Sell together")
        pastTapInterval()
        ComposeTree.click(details.window.decorView, "Upload")
        noFeaturesNorComments(details).performClick()
        shadowOf(overview).receiveResult(toDetails, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        val (toPricing, pricing) = pricingOpened(overview, "60")
        pastTapInterval()
        pricing.findViewById<View>(R.id.next_button).performClick()
        waitFor { pricing.findViewById<View>(R.id.add_paypal_option_tile) != null }
        assertEquals(0, pricing.findViewById<RecyclerView>(R.id.paypal_recycle_view).childCount) // no payout account to choose
        return Triple(overview, toPricing, pricing)
    }
}

class APayPalPayoutIsAddedAtTheSellFlowsPayoutStepTest : SellPayoutTestBase() {
    @Test
    fun aPayPalPayoutIsAddedAtTheSellFlowsPayoutStep() {
        StandInServer.start(0).use { server ->
            val (overview, toPricing, pricing) = payoutStep(server, "s51")
            // Add PayPal: the e-mail typed is sent and kept as the seller's payout account
            val add = pricing.findViewById<View>(R.id.add_paypal_option_tile)
            assertEquals(View.VISIBLE, add.visibility)
            assertEquals(View.GONE, pricing.findViewById<View>(R.id.add_direct_deposit_option_tile).visibility) // direct deposit not offered
            pastTapInterval()
            add.performClick()
            val toPaypal = pricing.started(AddPaypalActivity::class.java)
            val paypal = Robolectric.buildActivity(AddPaypalActivity::class.java, toPaypal).setup().get()
            paypal.findViewById<EditText>(com.zalnevan.payments.R.id.paypal_value_edit_text).setText("ada@example.com")
            val send = paypal.findViewById<View>(com.zalnevan.payments.R.id.add_paypal_button)
            assertTrue(send.isEnabled)
            send.performClick()
            waitFor { paypal.isFinishing }
            val kept = PaymentsRoutes.INSTRUMENTS["s51"]!!.single { it["paymentType"].asString == "paypal" }
            assertEquals(listOf("ada@example.com", "PAYABLE"), listOf("emailAddress", "mode").map { kept.getAsJsonObject("paypalDetails")[it].asString })
            assertEquals("USD", kept["currency"].asString)

            // the flow goes on: the card on file, then list and agree; the listing is paid out by PayPal
            shadowOf(pricing).receiveResult(toPaypal, shadowOf(paypal).resultCode, shadowOf(paypal).resultIntent)
            cardChosen(pricing)
            listed(overview, toPricing, pricing)
            assertEquals(1, SellRoutes.LISTINGS.values.single().sent["paymentType"].asInt) // the listing's PayPal payout

            // the back end's list of the instruments the seller is paid to (isAllowReceivable=Y, as the wallet's "For selling" asks) answers it
            val forSelling = runBlocking {
                KoinJavaComponent.get<GetBuyerPaymentInstruments>(GetBuyerPaymentInstruments::class.java)("s51", false)
            } as GetBuyerPaymentInstrumentsResult.Success
            assertEquals("ada@example.com", forSelling.paymentInstruments.single().paypalDetails!!.emailAddress)
        }
    }
}

class ADirectDepositPayoutIsEnrolledAtTheSellFlowsPayoutStepTest : SellPayoutTestBase() {
    @Test
    fun aDirectDepositPayoutIsEnrolledAtTheSellFlowsPayoutStep() {
        StandInServer.start(0).use { server ->
            // the localization configuration (Firebase's part, given here) allows direct deposit in US dollars
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHSell":{"allowedDirectDepositCurrencies":["USD"]}}}""", LocalizationConfigurationV4::class.java)) }
            val (overview, toPricing, pricing) = payoutStep(server, "s52")
            val add = pricing.findViewById<View>(R.id.add_direct_deposit_option_tile)
            assertEquals(View.VISIBLE, add.visibility)
            pastTapInterval()
            add.performClick()
            val toEnrol = pricing.started(EnrollDirectDepositActivity::class.java)
            val enrol = Robolectric.buildActivity(EnrollDirectDepositActivity::class.java, toEnrol).setup().get()
            val root = enrol.window.decorView
            // the bundled US format: the bank's country (the only one) chosen, its account type, routing and account number
            waitFor { layOut(enrol); ComposeTree.texts(root).contains("Routing number") }
            assertEquals(listOf("Payouts are made in the event's currency.", "USD", "Bank country", "Account type", "Routing number", "Account number"),
                ComposeTree.texts(root).subList(1, 7))
            assertFalse(ComposeTree.enabled(root, "Save"))
            ShadowChoreographer.setPaused(true) // frames only as the clock is moved: the open menu's popup asks for one every frame
            ComposeTree.tap(root, "Account type")
            fun menu() = windowViews().lastOrNull { it != root && ComposeTree.texts(it).contains("Checking") }
            assertTrue((1..10).any { layOut(enrol); menu() != null }) // layOut moves the clock on
            ComposeTree.click(menu()!!, "Checking")
            layOut(enrol)
            ShadowChoreographer.setPaused(false)
            ComposeTree.type(root, "Routing number", "011000015")
            ComposeTree.type(root, "Account number", "12345678")
            layOut(enrol)
            assertTrue(ComposeTree.enabled(root, "Save"))
            ComposeTree.click(root, "Save")

            // the seller's contact chosen for the account; the stand-in keeps the enrolment, and the screen closes
            var toContacts: Intent? = null
            waitFor { layOut(enrol); toContacts = toContacts ?: generateSequence { shadowOf(enrol).nextStartedActivity }
                .firstOrNull { it.component?.className == ContactsActivity::class.java.name }; toContacts != null }
            val contacts = Robolectric.buildActivity(ContactsActivity::class.java, toContacts).setup().get()
            val rows = contacts.findViewById<RecyclerView>(com.zalnevan.contacts.R.id.contacts_info_recycler_view)
            waitFor { layOut(contacts); rows.childCount > 0 }
            rows.getChildAt(0).findViewById<View>(com.zalnevan.contacts.R.id.select_button).performClick()
            shadowOf(enrol).receiveResult(toContacts, shadowOf(contacts).resultCode, shadowOf(contacts).resultIntent)
            waitFor { layOut(enrol); enrol.isFinishing }
            val kept = PaymentsRoutes.ENROLMENTS.values.single()
            assertEquals(listOf("USD", "011000015", "12345678", "CHK"), listOf("currency", "branchId", "bankAccountId", "accounttype").map { kept[it].asString })
            assertEquals(AccountRoutes.CONTACTS_BY_USER["s52"]!!.single()["id"].asString, kept["contactGuid"].asString)

            // the flow goes on with the account: the card on file, then list and agree; the listing is paid out by direct deposit
            shadowOf(pricing).receiveResult(toEnrol, shadowOf(enrol).resultCode, shadowOf(enrol).resultIntent)
            cardChosen(pricing)
            listed(overview, toPricing, pricing)
            assertEquals(5, SellRoutes.LISTINGS.values.single().sent["paymentType"].asInt) // the listing's ACH payout
        }
    }
}
