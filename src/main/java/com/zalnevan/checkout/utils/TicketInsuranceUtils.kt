/*
 * Turns an insurance quote response into a TicketInsuranceQuote for display, and builds contact
 * text with links. parseTicketInsuranceQuote takes the prices and name from the first product not
 * marked as no-product. It then walks locations and offers until the first offer whose content
 * type is OFFER, sorting each message by its tag into body lines, disclaimer HTML, intro, header
 * and option texts. Option components are joined into a SpannableString with the lead part bold,
 * and the disclaimer HTML is rendered with Html.fromHtml. All working values are local, so calls
 * share no state.
 */
package com.zalnevan.checkout.utils

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.zalnevan.checkout.api.insurance.TicketInsuranceQuoteResp
import com.zalnevan.checkout.model.TicketInsuranceQuote

class TicketInsuranceUtils {

    companion object {

        private const val NO_PRODUCT = "NoProduct"
        private const val OFFER = "Offer"
        private const val BODY = "BODY"
        private const val DISCLAIMER = "DISCLAIMER"
        private const val INTRO = "INTRO"
        private const val OPTION_DESC = "OPTION_DESC"
        private const val HEADER = "HEADER"
        private const val STYLE_NONE = "NONE"
        private const val STYLE_BOLD = "BOLD"
        private const val STYLE_HYPERLINK = "HYPERLINK"
        private const val STYLE_HYPERLINK_BOLD = "HYPERLINK_BOLD"
        private const val EMAIL = "customerservice@insurer.example"
        private const val PHONE = "1-800-555-0100"

        /**
         * The text must hold two string placeholders: the first gets a mailto anchor for the
         * support email and the second a tel anchor for the phone number; a third placeholder
         * would throw MissingFormatArgumentException.
         */
        fun getLinkSpannedEmailPhone(text: String): Spanned {
            val link = String.format(
                text,
                "<a href=mailto:$EMAIL>$EMAIL</a>",
                "<a href=tel:$PHONE>$PHONE</a>"
            )
            return Html.fromHtml(link, Html.FROM_HTML_MODE_LEGACY)
        }

        @JvmStatic
        fun parseTicketInsuranceQuote(response: TicketInsuranceQuoteResp): TicketInsuranceQuote {

            val transactionId = response.transactionDetails.transactionId

            // These defaults stay at 0.0 and empty when products is empty or every product carries
            // the no-product code.
            var offerPrice = 0.0
            var productName = ""
            var productRegPrice = 0.0

            for (i in 0 until response.products.size)
            {
                if (response.products[i].externalCode != NO_PRODUCT)
                {
                    // Only the first price entry is read, so the chosen product needs a non-empty
                    // prices list or this throws IndexOutOfBoundsException.
                    offerPrice = response.products[i].prices[0].price.toDouble()
                    productName = response.products[i].productName
                    productRegPrice = response.products[i].totalPrice.toDouble()
                    break
                }
            }

            val listComponents = ArrayList<String>()
            // Filled only by DISCLAIMER messages; if none arrive, the empty string renders as an
            // empty Spanned.
            val disclaimerHtml = StringBuilder()
            var optionDesc = ""
            var optionDescComponent1 = ""
            var optionDescComponent2 = ""
            var offerBaseDesc:String? = null
            var offerBaseTitle:String? = null
            var offerTitle:String? = null

            // Only the first offer with content type OFFER is parsed
            parsing@ for (i in 0 until response.locations.size)
            {
                for (j in 0 until response.locations[i].offers.size)
                {
                    if (response.locations[i].offers[j].contentType == OFFER)
                    {
                        for (k in 0 until response.locations[i].offers[j].messages.size)
                        {
                            val messageTag = response.locations[i].offers[j].messages[k].messageTag
                            val compiledMessage = response.locations[i].offers[j].messages[k].compiledMessage
                            val style = response.locations[i].offers[j].messages[k].messageComponents

                            when(messageTag) {
                                BODY -> {
                                    // Only unstyled components are kept, each as its own list
                                    // entry; bold or linked parts of the body are dropped.
                                    for (messageComponent in style)
                                    {
                                        if (messageComponent.style == STYLE_NONE)
                                        {
                                            listComponents.add(messageComponent.text)
                                        }
                                    }
                                }
                                DISCLAIMER -> {
                                    // Components are joined in order into one HTML string; link
                                    // styles use imageURL as the href and get a leading space, and
                                    // any other style is skipped.
                                    for (messageComponent in style)
                                    {
                                        when(messageComponent.style)
                                        {
                                            STYLE_NONE -> {
                                                disclaimerHtml.append(messageComponent.text)
                                            }
                                            STYLE_BOLD -> {
                                                disclaimerHtml.append("<strong>${messageComponent.text}</strong>")
                                            }
                                            STYLE_HYPERLINK_BOLD -> {
                                                disclaimerHtml.append(" <a href=${messageComponent.imageURL}><strong>${messageComponent.text}</strong></a>")
                                            }
                                            STYLE_HYPERLINK -> {
                                                disclaimerHtml.append(" <a href=${messageComponent.imageURL}>${messageComponent.text}</a>")
                                            }
                                        }
                                    }
                                }
                                INTRO -> {
                                    // If several INTRO messages appear the last one wins, and the
                                    // same holds for HEADER below.
                                    offerBaseDesc = compiledMessage
                                }
                                OPTION_DESC -> {
                                    // With two or more components, the first BOLD text becomes the
                                    // lead phrase, later BOLD texts overwrite the second slot, and
                                    // the last NONE text is the description; a single component
                                    // instead sets offerBaseTitle from the compiled message.
                                    if (response.locations[i].offers[j].messages[k].messageComponents.size > 1) {
                                        //Take OPTION_DESC, components: bold, regular
                                        for (messageComponent in style)
                                        {
                                            when(messageComponent.style)
                                            {
                                                STYLE_BOLD -> {
                                                    if (optionDescComponent1.isEmpty()) {
                                                        optionDescComponent1 = messageComponent.text
                                                    } else {
                                                        optionDescComponent2 = messageComponent.text
                                                    }
                                                }
                                                STYLE_NONE -> {
                                                    optionDesc = messageComponent.text
                                                }
                                            }
                                        }
                                    } else {
                                        offerBaseTitle = response.locations[i].offers[j].messages[k].compiledMessage
                                    }
                                }
                                HEADER -> {
                                    offerTitle = compiledMessage
                                }
                            }
                        }
                        // Leaves both loops after the first OFFER offer, so offers in later
                        // locations are never read, even if this one had no useful messages.
                        break@parsing
                    }
                }
            }

            // For lead "Yes," and description "cover my tickets" this gives "Yes, cover my
            // tickets" with characters 0 to 4 bold; with no lead the text starts with a space and
            // the span is empty.
            val offerDescription =  "$optionDescComponent1 $optionDesc"
            val offerDescriptionSpannable = SpannableString(offerDescription)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the bold range from
            // becoming bold.
            offerDescriptionSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, optionDescComponent1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // offerBaseTitle is passed without a name, which compiles only while every named
            // argument before it sits in its declared position, so reordering these arguments or
            // the constructor parameters breaks the call.
            return TicketInsuranceQuote(
                transactionId = transactionId,
                individualPrices = offerPrice,
                productName = productName,
                totalPrice = productRegPrice,
                header = offerTitle,
                intro = offerBaseDesc,
                body = listComponents,
                optionYes = offerDescriptionSpannable,
                yesRecommended = optionDescComponent2,
                offerBaseTitle,
                disclaimer = Html.fromHtml(disclaimerHtml.toString(), Html.FROM_HTML_MODE_LEGACY)
            )
        }
    }
}
