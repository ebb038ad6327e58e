/*
 * Hosts a Compose delivery section inside a classic Android view hierarchy. Callers push data in
 * through populateInfo and populatePrintUIModel. Each value lives in Compose state, so every write
 * makes Content recompose with the new values. Content draws nothing until populateInfo has run.
 * Tapping the section starts the delivery-method picker for a result, so the choice returns
 * through the hosting activity's onActivityResult under the fulfillment request code.
 */
package com.zalnevan.checkout.views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.checkout.CheckoutCodes
import com.zalnevan.checkout.composeviews.DeliverySectionComposable
import com.zalnevan.checkout.delivery.PickDeliveryMethodActivity
import com.zalnevan.checkout.utils.TicketFulfillmentTypeHelper
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.models.buy.event.DeliveryMethodTicketTypeMapper
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.uikit.compose.theme.ZalneVanTheme

/**
 * The host context must be a ZalneVanActivity, because the tap handler casts it to launch the
 * picker for a result.
 */
class DeliveryRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Every field below is snapshot state read by Content, so assigning it schedules a
     * recomposition without a manual invalidate.
     */
    private var attendeeTypeInfo: AttendeeTypeInfo? by mutableStateOf(null)
    private var selectedFulfillmentWindow: FulfillmentWindow? by mutableStateOf(null)
    private var fulfillmentWindows by mutableStateOf<List<FulfillmentWindow>>(emptyList())
    private var listingAttributeList by mutableStateOf<List<String>>(emptyList())
    private var dynamicSeatTraitAttributes: DynamicSeatTraitAttributes? by mutableStateOf(null)
    /**
     * This is set apart from populateInfo and may still be null when the section first draws, so
     * it is passed on as nullable.
     */
    private var finePrintUIModel: FinePrintUIModel? by mutableStateOf(null)
    private var showAttendeeDisclosure by mutableStateOf(false)
    @Composable
    override fun Content() {
        // Both values are null only before populateInfo has supplied data, so nothing is drawn
        // until then.
        if (selectedFulfillmentWindow == null && dynamicSeatTraitAttributes == null) {
            return
        }
        ZalneVanTheme {
            Column(
                modifier = Modifier
            ) {
                // The trailing lambda runs on tap. It hands the picker the current windows and
                // selection, and the request code lets the activity match the returned result.
                DeliverySectionComposable(
                    selectedFulfillmentWindow!!,
                    fulfillmentWindows,
                    listingAttributeList,
                    dynamicSeatTraitAttributes!!,
                    finePrintUIModel,
                    TicketFulfillmentTypeHelper(DeliveryMethodTicketTypeMapper()),
                    showAttendeeDisclosure,
                    attendeeTypeInfo,
                ) {
                    (context as ZalneVanActivity).startActivityForResult(
                        PickDeliveryMethodActivity.newIntent(
                            context,
                            fulfillmentWindows,
                            selectedFulfillmentWindow,
                        ),
                        CheckoutCodes.REQUEST_CODE_SELECT_FULFILLMENT,
                    )
                }
            }
        }
    }

    fun populateInfo(
        selectedFulfillmentWindow: FulfillmentWindow,
        fulfillmentWindows: List<FulfillmentWindow>,
        listingAttributeList: List<String>,
        seatFeatureAttrs: DynamicSeatTraitAttributes,
        showAttendeeDisclosure: Boolean,
        attendeeTypeInfo: AttendeeTypeInfo?,
    ) {
        // These assignments always set the selected window and the seat traits to non-null values,
        // which is what lets Content render.
        this.showAttendeeDisclosure = showAttendeeDisclosure
        this.selectedFulfillmentWindow = selectedFulfillmentWindow
        this.fulfillmentWindows = fulfillmentWindows
        this.listingAttributeList = listingAttributeList
        this.dynamicSeatTraitAttributes = seatFeatureAttrs
        this.attendeeTypeInfo = attendeeTypeInfo
    }

    /**
     * This may be called before or after populateInfo, and the fine print appears on the next
     * recomposition.
     */
    fun populatePrintUIModel(finePrintUIModel: FinePrintUIModel) {
        this.finePrintUIModel = finePrintUIModel
    }
}
