package com.zalnevan.sell

import com.zalnevan.account.signedIn
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.sell.api.pibsf.PIBSFServices
import com.zalnevan.sell.api.pibsf.SellerEligibilityResp
import com.zalnevan.sell.api.pibsf.UsersDueDiligenceInputField
import com.zalnevan.sell.views.pibsf.SellerType
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The seller-information check (PIBSF) that the listing overview runs before a listing goes up: a seller who has
 * sent no form is blocked with the reason that opens the PIBSF form; a form with a required field left empty is
 * refused; once the form is accepted, the seller may sell.
 */
@RunWith(HostRunner::class)
class SellerInfoCheckTest {

    /**
     * done is set on both success and failure, so waitFor ends either way; failed tells the two
     * cases apart, and data stays null after a failure.
     */
    private class Outcome<T> : SHApiResponseListener<T>() {
        var done = false
        var data: T? = null
        var failed = false
        override fun onSuccess(data: T?) { this.data = data; done = true }
        override fun onFailure(errorBody: SHApiErrorResponse?) { failed = true; done = true }
    }

    private fun eligibility(): SellerEligibilityResp {
        val outcome = Outcome<SellerEligibilityResp>()
        PIBSFServices.getSellerEligibility(this, "e42", outcome)
        waitFor { outcome.done }
        // data!! throws if the eligibility call failed, so the test stops here rather than on a
        // later property.
        return outcome.data!!
    }

    private fun send(fields: List<UsersDueDiligenceInputField>): Outcome<Void> {
        val outcome = Outcome<Void>()
        PIBSFServices.sendFormInputs(this, fields, SellerType.INDIVIDUAL, "GB", outcome)
        waitFor { outcome.done }
        return outcome
    }

    @Test
    fun sellerIsBlockedUntilTheirFormIsAccepted() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s7")

            val before = eligibility()
            assertFalse(before.isAllowedToSell)
            assertTrue(before.isPIBSFNeeded)

            val refused = send(listOf(UsersDueDiligenceInputField("firstName", "f1", "Ada", true),
                UsersDueDiligenceInputField("taxId", "f2", " ", true)))
            assertTrue(refused.failed)
            assertFalse(eligibility().isAllowedToSell)

            val accepted = send(listOf(UsersDueDiligenceInputField("firstName", "f1", "Ada", true),
                UsersDueDiligenceInputField("taxId", "f2", "GB123", true),
                UsersDueDiligenceInputField("middleName", "f3", "", false)))
            assertFalse(accepted.failed)
            assertEquals("Individual", SellRoutes.FORMS_BY_USER["s7"]!!.get("userType").asString)
            val after = eligibility()
            assertTrue(after.isAllowedToSell)
            assertFalse(after.isPIBSFNeeded)
        }
    }
}
