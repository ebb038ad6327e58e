/*
 * Exercises adding a credit card on AddCreditCardActivity against a StandInServer, one test per
 * subclass of AddCreditCardTestBase. open points the app at the server, signs in and starts the
 * screen with a token. fill types the card fields and presses continue. For a card that passes the
 * checks, the screen starts ContactsActivity for a billing address; that result is fed back by
 * hand, then the screen finishes and the server keeps the instrument in
 * PaymentsRoutes.INSTRUMENTS. Refused cards show a dialog and never start the contacts screen. The
 * last two classes call ValidateCreditCard and CardType directly, without a server.
 */
package com.zalnevan.payments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.account.contact
import com.zalnevan.account.layOut
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.payments.usecase.GetBraintreeClientTokenResult
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.PaymentsRoutes
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import android.widget.Button
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.payments.kit.CardType
import com.zalnevan.payments.kit.ValidateCreditCard
import com.zalnevan.payments.kit.views.FieldHolder
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Payment methods: adding a credit card (tokenized at the gateway stand-in, kept by the back end), with the checks on its fields. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class AddCreditCardTestBase {

    /** The add-card screen; with appToken, given the Braintree client token the app asks the back end for. */
    protected fun open(server: StandInServer, appToken: Boolean = false): AddCreditCardActivity {
        // Pointing the app at the server and signing in come before any token request, which goes
        // through the app's own use case.
        AppStart.pointAt(server)
        signedIn("guid-cc")
        // runBlocking waits for the suspending use case. The cast to Success makes any other
        // result fail the test with a ClassCastException.
        val token = if (!appToken) "sandbox_tokenization_key" else (runBlocking {
            KoinJavaComponent.get<GetBraintreeClientToken>(GetBraintreeClientToken::class.java)("USD") } as GetBraintreeClientTokenResult.Success).braintreeClientToken
        val intent = AddCreditCardActivity.newIntent(RuntimeEnvironment.getApplication(), "USD", token)
        return Robolectric.buildActivity(AddCreditCardActivity::class.java, intent).setup().get()
    }

    /** The billing address screen, if the activity started it (the splash comes first while the app initializes). */
    protected fun startedContacts(activity: AddCreditCardActivity): android.content.Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == ContactsActivity::class.java.name }

    /**
     * All three fields are filled before continue is clicked, so the screen's checks see the whole
     * card at once.
     */
    protected fun fill(activity: AddCreditCardActivity, number: String, expiry: String, cvv: String) {
        val form = activity.findViewById<FieldHolder>(R.id.field_holder)
        form.cardNumHolder.cardField.setText(number)
        form.expirationEditText.setText(expiry)
        form.cvvEditText.setText(cvv)
        activity.findViewById<Button>(R.id.payment_continue_button).performClick()
    }
}

class ACardTypedIsTokenizedAtTheGatewayKeptAndListedTest : AddCreditCardTestBase() {
    @Test
    fun aCardTypedIsTokenizedAtTheGatewayKeptAndListed() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            PaymentsRoutes.openWallet(server, "guid-cc")
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-cc")
            // A contact is posted first so that ContactsActivity has a row to pick.
            send(server, "POST", "/user/customers/v1/guid-cc/contactsV2/", JsonObject().apply {
                add("contactV2", contact("Ada", "Lovelace", "1 Lake St", "Chicago", "US", "60601"))
            })
            // With appToken true, the screen gets the client token the back end returns rather
            // than the fixed key.
            val activity = open(server, appToken = true)
            // This number passes both the brand prefix check and the checksum.
            fill(activity, "4111 1111 1111 1111", "12/30", "123")
            // the gateway's nonce, then the billing address chosen from the user's contacts
            var contacts: android.content.Intent? = null
            // The intent is kept once found. startedContacts drains the started-activity queue, so
            // a later call would not find it again.
            waitFor { contacts = contacts ?: startedContacts(activity); contacts != null }
            // The contacts screen is built as a separate activity from the intent the card screen
            // started.
            val choice = Robolectric.buildActivity(ContactsActivity::class.java, contacts!!).setup().get()
            val list = choice.findViewById<RecyclerView>(com.zalnevan.contacts.R.id.contacts_info_recycler_view)
            waitFor { layOut(choice); list.childCount > 0 }
            list.getChildAt(0).findViewById<View>(com.zalnevan.contacts.R.id.select_button).performClick()
            // The chooser's result code and data are handed to the card screen by hand, completing
            // the round trip.
            shadowOf(activity).receiveResult(contacts, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
            waitFor { activity.isFinishing }

            assertTrue(activity.isFinishing)
            // single() asserts that the server kept exactly one instrument for this user.
            val kept = PaymentsRoutes.INSTRUMENTS["guid-cc"]!!.single()
            // The screen returns the kept instrument in its result intent, with the same id the
            // server assigned.
            assertEquals(kept.get("id").asString, (shadowOf(activity).resultIntent
                .getSerializableExtra(AddCreditCardActivity.RESULT_PAYMENT_METHOD) as PaymentInstrument).id)
            // last four and brand as the gateway took them from the number
            assertEquals("1111", kept.getAsJsonObject("cardDetails").get("lastFourDigits").asString)
            // "1" is the brand code that CardType.fromString maps to VISA in CardRulesTest.
            assertEquals("1", kept.getAsJsonObject("cardDetails").get("cardType").asString)
            // Exactly one tokenize call reached the gateway's credit-card path.
            assertEquals(1, server.received("/merchants/standin-USD/client_api/v1/payment_methods/credit_cards").size)
            // Listing through GetBuyerPaymentInstruments with true returns the new card.
            val listed = runBlocking {
                KoinJavaComponent.get<GetBuyerPaymentInstruments>(GetBuyerPaymentInstruments::class.java)("guid-cc", true)
            } as GetBuyerPaymentInstrumentsResult.Success
            assertEquals("1111", listed.paymentInstruments.single().cardDetails!!.lastFourDigits)
        }
    }
}

class ANumberThatFailsTheChecksumIsRefusedTest : AddCreditCardTestBase() {
    @Test
    fun aNumberThatFailsTheChecksumIsRefused() {
        StandInServer.start(0).use { server ->
            val activity = open(server)
            // Changing the last digit from 1 to 2 breaks the checksum, so the screen shows a
            // dialog instead of going on.
            fill(activity, "4111 1111 1111 1112", "12/30", "123")
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Null here means no contacts intent was queued, so the flow stopped at the dialog.
            assertNull(startedContacts(activity))
        }
    }
}

class AnAmexNeedsAFourDigitSecurityCodeTest : AddCreditCardTestBase() {
    @Test
    fun anAmexNeedsAFourDigitSecurityCode() {
        StandInServer.start(0).use { server ->
            val activity = open(server)
            // A 15-digit number of this brand with a three-digit security code is refused.
            fill(activity, "3782 822463 10005", "12/30", "123")
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertNull(startedContacts(activity))
            // The security code field allows four digits, enough for this brand's code.
            assertEquals(4, FieldHolder.CVV_MAX_LENGTH)
            // The card icon shows the brand recognized from the typed number.
            assertEquals(CardType.AMERICAN_EXPRESS, activity.findViewById<FieldHolder>(R.id.field_holder).cardIcon.cardType)
        }
    }
}

class CardRulesTest : AddCreditCardTestBase() {
    @Test
    fun cardRules() {
        // Both numbers pass a known brand prefix and the checksum, while the changed last digit
        // does not.
        assertTrue(ValidateCreditCard.isValid(4111111111111111L))
        assertTrue(ValidateCreditCard.isValid(5555555555554444L))
        assertFalse(ValidateCreditCard.isValid(4111111111111112L))
        // A number no brand starts with fails the prefix check before the checksum.
        assertFalse(ValidateCreditCard.isValid(9111111111111111L))
        // A partial number with a space in it already resolves to MASTERCARD from its leading
        // digits.
        assertEquals(CardType.MASTERCARD, ValidateCreditCard.getCardType("2221 0000"))
        assertEquals(CardType.AMERICAN_EXPRESS, CardType.fromName("American Express"))
        // fromString maps "1" to VISA, and null falls back to BANK_CARD rather than failing.
        assertEquals(CardType.VISA, CardType.fromString("1"))
        assertEquals(CardType.BANK_CARD, CardType.fromString(null))
        assertEquals("3000", com.zalnevan.payments.models.CardDetails(null, "1234", CardType.AMERICAN_EXPRESS, "0005", null).payMetricCode)
    }
}

class CardNumbersLongerThanSixteenDigitsTest : AddCreditCardTestBase() {
    @Test
    fun cardNumbersLongerThanSixteenDigits() {
        // Every digit of a 17 to 19 digit number counts in the checksum, the leading ones too.
        assertTrue(ValidateCreditCard.isValid(4111111111111111110L))
        // This 17-digit number fails the check.
        assertFalse(ValidateCreditCard.isValid(41111111111111117L))
    }
}
