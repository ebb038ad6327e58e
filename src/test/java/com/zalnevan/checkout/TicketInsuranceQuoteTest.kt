/*
 * Parses a canned insurer quote with the app's Gson into TicketInsuranceQuoteResp, passes it to
 * TicketInsuranceUtils.parseTicketInsuranceQuote, and checks each field of the offer it returns.
 * The JSON holds decoys that the parser must pass over: a "NoProduct" entry before the real
 * product, a non-Offer block before the Offer, and styled components among plain ones.
 */
package com.zalnevan.checkout

import com.zalnevan.checkout.api.insurance.TicketInsuranceQuoteResp
import com.zalnevan.checkout.utils.TicketInsuranceUtils
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The ticket protection offer the checkout shows is read from the insurer's quote: the first product that is not
 * "NoProduct" gives the prices, the first OFFER gives the texts.
 */
@RunWith(HostRunner::class)
class TicketInsuranceQuoteTest {

    /**
     * In BODY, the NONE texts are kept and the BOLD one is dropped. In OPTION_DESC, "Yes," and
     * "protect my order" join into the option text and the trailing BOLD text becomes the
     * recommendation. In DISCLAIMER, the plain and the hyperlink texts join with a space.
     */
    private val quote = """{
      "status": {"code": "Success"},
      "transactionDetails": {"transactionId": "T-77"},
      "products": [
        {"externalCode": "NoProduct", "productName": "none", "totalPrice": 0, "prices": [{"price": 0}]},
        {"externalCode": "TP1", "productName": "Ticket Protection", "totalPrice": 12.40, "prices": [{"price": 6.20}]}
      ],
      "locations": [{"offers": [
        {"contentType": "Other", "messages": [{"messageTag": "HEADER", "compiledMessage": "ignored", "messageComponents": []}]},
        {"contentType": "Offer", "messages": [
          {"messageTag": "HEADER", "compiledMessage": "Protect your tickets", "messageComponents": []},
          {"messageTag": "INTRO", "compiledMessage": "Get refunded if you can't go", "messageComponents": []},
          {"messageTag": "BODY", "compiledMessage": "", "messageComponents": [
            {"style": "NONE", "text": "Illness"}, {"style": "BOLD", "text": "skipped"}, {"style": "NONE", "text": "Travel delays"}]},
          {"messageTag": "OPTION_DESC", "compiledMessage": "", "messageComponents": [
            {"style": "BOLD", "text": "Yes,"}, {"style": "NONE", "text": "protect my order"}, {"style": "BOLD", "text": "Recommended"}]},
          {"messageTag": "DISCLAIMER", "compiledMessage": "", "messageComponents": [
            {"style": "NONE", "text": "Terms apply."}, {"style": "HYPERLINK", "text": "Details", "imageURL": "https://insurer.example/terms"}]}
        ]}
      ]}]
    }"""

    @Test
    fun theOfferIsReadFromTheFirstProductAndTheFirstOffer() {
        val parsed = TicketInsuranceUtils.parseTicketInsuranceQuote(
            ZalneVanGson.getInstance().fromJson(quote, TicketInsuranceQuoteResp::class.java))
        assertEquals("T-77", parsed.transactionId)
        assertEquals("Ticket Protection", parsed.productName)
        // A delta of 0.0 demands exact equality: 6.20 is the first price of the TP1 product, and
        // 12.40 is that product's totalPrice.
        assertEquals(6.20, parsed.individualPrices, 0.0)
        assertEquals(12.40, parsed.totalPrice, 0.0)
        assertEquals("Protect your tickets", parsed.header)
        assertEquals("Get refunded if you can't go", parsed.intro)
        assertEquals(listOf("Illness", "Travel delays"), parsed.body)
        // Compared through toString(), so only the text is checked and not any styling it carries.
        assertEquals("Yes, protect my order", parsed.optionYes.toString())
        assertEquals("Recommended", parsed.yesRecommended)
        // The hyperlink's text follows the plain text after one space; its URL is not part of the
        // string checked.
        assertEquals("Terms apply. Details", parsed.disclaimer.toString())
    }
}
