package com.zalnevan.payments

import com.zalnevan.account.signedIn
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

/** Payment methods: adding a credit card, with the checks on its fields. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class AddCreditCardTestBase {

    protected fun open(server: StandInServer): AddCreditCardActivity {
        AppStart.pointAt(server)
        signedIn("guid-cc")
        val intent = AddCreditCardActivity.newIntent(RuntimeEnvironment.getApplication(), "USD", "sandbox_tokenization_key")
        return Robolectric.buildActivity(AddCreditCardActivity::class.java, intent).setup().get()
    }

    /** The billing address screen, if the activity started it (the splash comes first while the app initializes). */
    protected fun startedContacts(activity: AddCreditCardActivity): android.content.Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == ContactsActivity::class.java.name }

    protected fun fill(activity: AddCreditCardActivity, number: String, expiry: String, cvv: String) {
        val form = activity.findViewById<FieldHolder>(R.id.field_holder)
        form.cardNumHolder.cardField.setText(number)
        form.expirationEditText.setText(expiry)
        form.cvvEditText.setText(cvv)
        activity.findViewById<Button>(R.id.payment_continue_button).performClick()
    }
}

class ANumberThatFailsTheChecksumIsRefusedTest : AddCreditCardTestBase() {
    @Test
    fun aNumberThatFailsTheChecksumIsRefused() {
        StandInServer.start(0).use { server ->
            val activity = open(server)
            fill(activity, "4111 1111 1111 1112", "12/30", "123")
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertNull(startedContacts(activity))
        }
    }
}

class AnAmexNeedsAFourDigitSecurityCodeTest : AddCreditCardTestBase() {
    @Test
    fun anAmexNeedsAFourDigitSecurityCode() {
        StandInServer.start(0).use { server ->
            val activity = open(server)
            fill(activity, "3782 822463 10005", "12/30", "123")
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertNull(startedContacts(activity))
            assertEquals(4, FieldHolder.CVV_MAX_LENGTH)
            assertEquals(CardType.AMERICAN_EXPRESS, activity.findViewById<FieldHolder>(R.id.field_holder).cardIcon.cardType)
        }
    }
}

class CardRulesTest : AddCreditCardTestBase() {
    @Test
    fun cardRules() {
        assertTrue(ValidateCreditCard.isValid(4111111111111111L))
        assertTrue(ValidateCreditCard.isValid(5555555555554444L))
        assertFalse(ValidateCreditCard.isValid(4111111111111112L))
        // A number no brand starts with fails the prefix check before the checksum.
        assertFalse(ValidateCreditCard.isValid(9111111111111111L))
        assertEquals(CardType.MASTERCARD, ValidateCreditCard.getCardType("2221 0000"))
        assertEquals(CardType.AMERICAN_EXPRESS, CardType.fromName("American Express"))
        assertEquals(CardType.VISA, CardType.fromString("1"))
        assertEquals(CardType.BANK_CARD, CardType.fromString(null))
        assertEquals("3000", com.zalnevan.payments.models.CardDetails(null, "1234", CardType.AMERICAN_EXPRESS, "0005", null).payMetricCode)
    }
}
