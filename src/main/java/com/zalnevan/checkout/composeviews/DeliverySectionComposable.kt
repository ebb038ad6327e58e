/*
 * Builds the delivery part of a checkout screen with Jetpack Compose. It shows how the tickets
 * arrive, the seat features, the fine print and an optional attendee notice.
 * DeliverySectionComposable is the entry point and passes its inputs down to private section
 * composables. The delivery method is turned into a DeliveryDetailsData value by one of four
 * factory functions. Seat attributes are grouped into FeatureInformation rows by
 * buildTicketInformationList. Text that carries one <b>…</b> pair is turned into styled text by
 * colorizeTextWithBoldTag. No state is kept; each recomposition rebuilds everything from the
 * parameters.
 */
package com.zalnevan.checkout.composeviews

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnevan.architecture.util.SpanUtils
import com.zalnevan.checkout.R
import com.zalnevan.checkout.utils.TicketFulfillmentType
import com.zalnevan.checkout.utils.TicketFulfillmentTypeHelper
import com.zalnevan.checkout.views.FinePrintUIModel
import com.zalnevan.checkout.views.SellerInformationUIModel
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.inventory.models.SeatFeatureCategoryType
import com.zalnevan.uikit.R as UiKitR
import com.zalnevan.uikit.compose.ZalneVanOutlinedButton
import com.zalnevan.uikit.compose.theme.UiKitColor

@Composable
fun DeliverySectionComposable(
    selectedFulfillmentWindow: FulfillmentWindow,
    fulfillmentWindows: List<FulfillmentWindow>,
    listingAttributeList: List<String> ,
    seatFeatureAttrs: DynamicSeatTraitAttributes ,
    finePrintUIModel: FinePrintUIModel?,
    ticketFulfillmentTypeHelper: TicketFulfillmentTypeHelper,
    showAttendeeDisclosure: Boolean,
    attendeeTypeInfo: AttendeeTypeInfo?,
    fulfillmentClickHandler: () -> Unit
) {
    // The helper may return null for the selected window. In that case the whole delivery method
    // block is skipped, but the title, the features, the fine print and the attendee notice still
    // render.
    val fulfillmentType = ticketFulfillmentTypeHelper.fulfillmentTypeToDisplay(selectedFulfillmentWindow)

    Column {

        Text(
            text = stringResource(R.string.delivery_section_title),
            fontSize = 15.sp,
            color = UiKitColor.steel,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // Both the selected window and the full window list are passed down. The list is used only
        // to decide whether the choose-delivery button appears.
        fulfillmentType?.let { fulType ->
            TicketDeliveryMethodSection(
                type = fulType,
                selectedFulfillmentWindow = selectedFulfillmentWindow,
                fulfillmentWindowsOptions = fulfillmentWindows,
                fulfillmentClickHandler = fulfillmentClickHandler
            )
        }

        // The feature list is rebuilt on every recomposition from the raw attribute strings.
        // Categories with no matching attributes produce empty rows, and FeaturesSection drops
        // those.
        FeaturesSection(featureInformationList = buildTicketInformationList(listingAttributeList, seatFeatureAttrs))

        finePrintUIModel?. let {finePrintModel ->
            FinePrintSection(finePrintModel)
        }

        // Both conditions must hold. A null attendeeTypeInfo, a null attendeeType or an inactive
        // type all hide the disclosure, whatever showAttendeeDisclosure says.
        if (showAttendeeDisclosure && attendeeTypeInfo?.attendeeType?.active == true) {
            AttendeesDisclosureComposable(attendeeTypeInfo, Modifier.padding(top = 8.dp))
        }

    }

}

@Composable
private fun FeaturesSection(
    featureInformationList: List<FeatureInformation>
) {
    Column (
        modifier = Modifier
            .padding(top = 16.dp)
    ){
        // Rows come out in the fixed category order from buildTicketInformationList: aisle,
        // obstructed, parking, wheelchair, generic.
        for (featureInfo in featureInformationList) {
            // Skips categories where no attribute had a displayable name, so no lone icon is
            // drawn.
            if (featureInfo.featureDescriptions.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                ) {
                    Image(
                        painter = painterResource(featureInfo.icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(25.dp),
                        colorFilter = ColorFilter.tint(UiKitColor.neutralDarken)
                    )
                    Column (
                        modifier = Modifier
                            .padding(start = 16.dp)
                    ) {
                        // Each description is its own line under a single category icon. For
                        // example, two aisle attributes give one aisle icon with two stacked
                        // texts.
                        for (featureDesc in featureInfo.featureDescriptions) {
                            Text(
                                text = featureDesc,
                                fontSize = 15.sp,
                                color = UiKitColor.neutralDark
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun FinePrintSection(finePrintUIModel: FinePrintUIModel) {
    Column {
        // Disclosure names come first, then buyer restrictions, then seller information. Each part
        // renders nothing when its data is absent, so an empty model gives an empty Column.
        RestrictionsSection(finePrintUIModel = finePrintUIModel)
        EventUtils.getRestrictions(finePrintUIModel.buyerMessages)?.let { restrictions  ->
            val plainText = SpanUtils.fromHtmlNoUnderlines(LocalContext.current, restrictions).toString()
            Text(
                text = plainText,
                modifier = Modifier.padding(start = 40.dp),
                fontSize = 14.sp
            )
        }
        finePrintUIModel.sellerInformationUIModel?.let {
            SellerInformationSection(it)
        }
    }
}
@Composable
private fun RestrictionsSection(finePrintUIModel : FinePrintUIModel) {
    // Only attributes that the disclosure attributes can turn into a display name are kept.
    // Unknown or non-disclosure attributes give null and are skipped, and the list order follows
    // listingAttributeList.
    val listingDisclaimerNames =  ArrayList<String>()
    for(d in  finePrintUIModel.listingAttributeList) {
        val disclosureName =  finePrintUIModel.seatDisclosureAttrs.getDisplayableDisclosureName(d)
        if(disclosureName != null) {
            listingDisclaimerNames.add(disclosureName)
        }
    }
    // When no attribute maps to a disclosure name, the row and its icon are left out entirely.
    if (listingDisclaimerNames.isNotEmpty()) {
        Row(
            horizontalArrangement = Arrangement.Start,
        )  {
                Image(
                    painter = painterResource(UiKitR.drawable.ic_generic_disclosures),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp),
                    colorFilter = ColorFilter.tint(UiKitColor.neutralDarken)
                )
                // The spacer adds to the Column's 16dp start padding below, so disclosure text
                // sits 24dp from its icon.
                Spacer(modifier = Modifier.width(8.dp))
                Column (
                    modifier = Modifier.padding(start = 16.dp)
                ) {
                    for (item in listingDisclaimerNames) {
                        Text(
                            text = item,
                            fontSize = 13.sp,
                            color = UiKitColor.neutralDarken,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                    }
                }
        }
    }
}

@Composable
private fun SeasonCardExtraInformation() {
    // Shown only for season card delivery, directly under the date details. Unlike the other icons
    // in this file, its image has no tint applied.
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(top = 12.dp)
    ) {
        Column {
            Image(
                painter = painterResource(UiKitR.drawable.ic_return_season_card),
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp)
            )
        }
        Column (
            modifier = Modifier
                .padding(start = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.ticket_characteristics_return_tickets_title),
                fontSize = 15.sp,
                color = UiKitColor.neutralDark
            )
            Text(
                text = stringResource(R.string.ticket_characteristics_return_tickets_description),
                fontSize = 13.sp,
                color = UiKitColor.grey4
            )
        }
    }
}
@Composable
private fun SellerInformationSection (
    sellerInformationUIModel: SellerInformationUIModel
) {

    // The flag only picks which label resource prefixes the seller's name. The name itself comes
    // from the model either way.
    val sellerInfo = if (sellerInformationUIModel.showSellerInfoAsTrader) {
        stringResource(R.string.checkout_listing_legal_trader_information_fine_print)
    } else {
        stringResource(R.string.checkout_listing_legal_seller_information_fine_print)
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(top = 8.dp)
    ) {
            Image(
                painter = painterResource(UiKitR.drawable.ic_seller_trader),
                contentDescription = null,
                modifier = Modifier.size(25.dp),
                colorFilter = ColorFilter.tint(UiKitColor.neutralDarken)
            )

            // The label and the name are joined with one space. If sellerName is empty, the label
            // is left with a trailing space.
            val fullText = "${sellerInfo} ${sellerInformationUIModel.sellerName}"
            Text(
                text = fullText,
                fontSize = 14.sp,
                color = UiKitColor.neutralDarken,
                modifier = Modifier.padding(start = 16.dp))
    }
}

@Composable
private fun TicketDeliveryDateDetails(deliveryInfo: DeliveryDetailsData) {
    // Nothing is drawn when the date is null. That happens for instant download and whenever the
    // formatted date was blank, because the data factories map blank to null.
    deliveryInfo.deliveryDateFormatted?.let {
        Row(
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .padding(top = 12.dp)
        ) {
            Image(
                painter = painterResource(UiKitR.drawable.ic_clock_delivery),
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp),
                colorFilter = ColorFilter.tint(UiKitColor.neutralDarken)
            )
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.ticket_characteristics_in_hand_date_ticket_title)
                )
                val rawDateDescription = stringResource(R.string.ticket_characteristics_in_hand_date_description)
                // The description resource must contain a format placeholder for the date.
                // String.format here uses the default locale.
                val fullDescription = String.format(rawDateDescription, it)
                // The formatted string may carry a <b>…</b> pair. Only that first pair's content
                // is recolored pink, and the tags themselves are removed.
                val coloredDescription = colorizeTextWithBoldTag(fullDescription, UiKitColor.pink)
                Text(
                    text = coloredDescription,
                    color = UiKitColor.grey4,
                    fontSize = 13.sp
                )
            }
        }
    }
}

@Composable
private fun TicketDeliveryMethod(
    deliveryInfo: DeliveryDetailsData,
    fulfillmentWindows: List<FulfillmentWindow>,
    fulfillmentClickHandler: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.Start
    ) {
        Column {
            // The icon is drawn without a tint, so it keeps the drawable's own colors.
            Image(
                painter = painterResource(deliveryInfo.ticketTypeIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp)
            )
        }
        Column (
            modifier = Modifier.padding(start = 16.dp)
        ) {
            Text(
                text = stringResource(deliveryInfo.ticketTypeText),
                fontSize = 15.sp,
                color = UiKitColor.neutralDark
            )
            // Each fulfillment type's description resource can highlight one fragment with <b>
            // tags. See colorizeTextWithBoldTag for how only the first pair is handled.
            Text(
                text = colorizeTextWithBoldTag(stringResource(deliveryInfo.ticketTypeDescription), UiKitColor.pink),
                fontSize = 13.sp,
                color = UiKitColor.grey4
            )
            // With zero or one fulfillment window there is nothing to choose between, so the
            // button and its click handler only appear from two windows upward.
            if (fulfillmentWindows.size > 1) {
                ZalneVanOutlinedButton(
                    onClick = fulfillmentClickHandler
                ) {
                    Text(stringResource(R.string.ticket_characteristics_choose_delivery_method))
                }
            }
        }
    }
}

@Composable
private fun TicketDeliveryMethodSection(
    type: TicketFulfillmentType,
    selectedFulfillmentWindow: FulfillmentWindow,
    fulfillmentWindowsOptions: List<FulfillmentWindow>,
    fulfillmentClickHandler: () -> Unit
) {
    val dynamicDate = selectedFulfillmentWindow.estimatedDeliveryDate
    // The estimated delivery date is parsed and reformatted once here and shared by the three
    // dated types. Instant download ignores it.
    val formattedEstimatedDeliveryDate = DateTimeUtils.getFormattedEstimatedDeliveryDate(DateTimeUtils.getDateFromFulfillmentWindow(dynamicDate))

    // `when` is used as an expression over the enum, so Kotlin requires every
    // TicketFulfillmentType to be handled. Adding a new enum value will not compile until a branch
    // is added here.
    val data: DeliveryDetailsData = when (type) {
        TicketFulfillmentType.PHYSICAL -> physicalTicketData(formattedEstimatedDeliveryDate!!)
        TicketFulfillmentType.INSTANT_DOWNLOAD-> instantDownload()
        TicketFulfillmentType.E_TICKET -> eTicketData(formattedEstimatedDeliveryDate!!)
        TicketFulfillmentType.SEASON_CARD -> seasonCardData(formattedEstimatedDeliveryDate!!)
    }

    Column {
        TicketDeliveryMethod(
            deliveryInfo = data,
            fulfillmentWindows = fulfillmentWindowsOptions,
            fulfillmentClickHandler = fulfillmentClickHandler
        )
        // The same data object drives both the method row and the date row, so they always
        // describe the same fulfillment type.
        TicketDeliveryDateDetails(deliveryInfo = data)

        if(type == TicketFulfillmentType.SEASON_CARD) {
            SeasonCardExtraInformation()
        }
    }

}



/**
 * Each category keeps the listing attributes found in its attribute set, in listing order, then
 * maps them to display names and drops those with none. An attribute present in two sets appears
 * under both categories. A repeated attribute in the listing appears twice.
 */
private fun buildTicketInformationList(
    listingAttributeList: List<String>,
    seatFeatureAttrs: DynamicSeatTraitAttributes
): List<FeatureInformation> {
    val aisleAttrs = listingAttributeList.filter { seatFeatureAttrs.aisleSeatFeatureAttributeSet.contains( it ) }.mapNotNull { seatFeatureAttrs.getDisplayableFeatureName(it) }
    val obstructedAttr = listingAttributeList.filter { seatFeatureAttrs.obstructedSeatFeatureAttributeSet.contains( it )}.mapNotNull { seatFeatureAttrs.getDisplayableFeatureName(it) }
    val parkingAttrs = listingAttributeList.filter { seatFeatureAttrs.parkingSeatFeatureAttributeSet.contains( it )  }.mapNotNull { seatFeatureAttrs.getDisplayableFeatureName(it) }
    val wheelchairAttrs = listingAttributeList.filter { seatFeatureAttrs.wheelchairSeatFeatureAttributeSet.contains( it ) }.mapNotNull { seatFeatureAttrs.getDisplayableFeatureName(it) }
    val genericAttrs = listingAttributeList.filter { seatFeatureAttrs.genericSeatFeatureAttributeSet.contains( it ) }.mapNotNull { seatFeatureAttrs.getDisplayableFeatureName(it) }

    return listOf(
        FeatureInformation(icon = SeatFeatureCategoryType.AISLE.iconId, featureDescriptions = aisleAttrs),
        FeatureInformation(icon = SeatFeatureCategoryType.OBSTRUCTED.iconId, featureDescriptions = obstructedAttr),
        FeatureInformation(icon = SeatFeatureCategoryType.PARKING.iconId, featureDescriptions = parkingAttrs),
        FeatureInformation(icon = SeatFeatureCategoryType.WHEELCHAIR.iconId, featureDescriptions = wheelchairAttrs),
        FeatureInformation(icon = SeatFeatureCategoryType.GENERIC.iconId, featureDescriptions = genericAttrs)
    )
}

/**
 * Styles only the first non-greedy <b>…</b> match, and only with a color, not with a bold weight.
 * Any later tags stay in the text literally. Since `.` does not match line breaks by default, a
 * tag pair split across lines is not matched and the text is returned unchanged.
 */
private fun colorizeTextWithBoldTag(rawText: String, color: Color): AnnotatedString {
    val boldPattern = "<b>(.*?)</b>".toRegex()
    // With no tag pair in the text, the text is returned unstyled, exactly as given.
    val matchResult = boldPattern.find(rawText) ?: return buildAnnotatedString { append(rawText) }

    val matchRange = matchResult.range
    val beforeText = rawText.substring(0, matchRange.first)
    val boldText = matchResult.groups[1]?.value ?: ""
    // range.last is the index of the final '>' of "</b>", so +1 starts just after the closing tag.
    // For example, "Arrives <b>Fri</b> soon" splits into "Arrives ", "Fri" and " soon".
    val afterText = rawText.substring(matchRange.last + 1)

    return buildAnnotatedString {
        // Add the part before the bold tag
        append(beforeText)

        // Add the bolded and colorized part
        withStyle(style = SpanStyle(color = color)) {
            append(boldText)
        }

        // Add the part after the bold tag
        append(afterText)
    }
}



/**
 * A blank formatted date becomes null, which hides TicketDeliveryDateDetails for this ticket type.
 */
private fun eTicketData(fulfillmentEndDate: String) =
    DeliveryDetailsData(
        ticketTypeIcon = UiKitR.drawable.ic_eticket_type_with_background,
        ticketTypeText = R.string.ticket_characteristics_electronic_ticket_title,
        ticketTypeDescription = R.string.ticket_characteristics_electronic_ticket_description,
        deliveryDateFormatted = fulfillmentEndDate.ifBlank { null }
    )

/**
 * Instant download never has a delivery date, so its date row is never shown.
 */
private fun instantDownload(): DeliveryDetailsData {
    return DeliveryDetailsData(
        ticketTypeIcon = UiKitR.drawable.ic_instant_download_ticket,
        ticketTypeText = R.string.ticket_characteristics_instant_ticket_title,
        ticketTypeDescription =  R.string.ticket_characteristics_instant_delivery_description,
        deliveryDateFormatted = null
    )
}

/**
 * Same blank-to-null rule as eTicketData. An empty formatted date leaves only the method row
 * visible.
 */
private fun physicalTicketData(fulfillmentEndDate: String): DeliveryDetailsData {
    return DeliveryDetailsData(
        ticketTypeIcon = UiKitR.drawable.ic_ticket_type_physical_with_background,
        ticketTypeText = R.string.ticket_characteristics_physical_ticket_title,
        ticketTypeDescription =  R.string.ticket_characteristics_physical_ticket_description,
        deliveryDateFormatted = fulfillmentEndDate.ifBlank { null }
    )
}

/**
 * Same blank-to-null rule as the other dated types. The season card extra row is added separately
 * by TicketDeliveryMethodSection, not through this data.
 */
private fun seasonCardData(fulfillmentEndDate: String): DeliveryDetailsData {
    return DeliveryDetailsData(
        ticketTypeIcon = UiKitR.drawable.ic_ticket_type_seasoncard_with_background,
        ticketTypeText = R.string.ticket_characteristics_season_card_ticket_title,
        ticketTypeDescription = R.string.ticket_characteristics_season_card_ticket_description,
        deliveryDateFormatted = fulfillmentEndDate.ifBlank { null }
    )
}
