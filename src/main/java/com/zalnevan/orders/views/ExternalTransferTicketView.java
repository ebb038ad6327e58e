/*
 * Builds the order-detail card for an externally transferred order: a vertical status bar of
 * steps, plus an optional button to accept the transfer. Callers pass everything to
 * populateOrderInfo, which parses the event date and picks either a two-step extended layout or a
 * three-step layout with a seller step and the accept button. Each add method stores its new step
 * in a field, and the populate methods then set titles, subtitles and how far the bar is
 * highlighted. These depend on the delivered flag, whether a transfer email exists, and the ticket
 * and parking-pass counts. The accept button is inflated from a stub when first needed, and a
 * scroll-to-bottom task is posted when it shows and removed on detach.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.Navigation;

import com.zalnevan.architecture.chromecustomtabs.WebViewActivity;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.BuyerOrder.SHOrderReadyToAcceptStatus;
import com.zalnevan.uikit.views.statusbar.StatusBarStep;
import com.zalnevan.uikit.views.statusbar.SubtitleStatusBarStep;
import com.zalnevan.uikit.views.statusbar.VerticalStatusBar;

import java.util.Date;

public class ExternalTransferTicketView extends TicketContainer {

    /**
     * Scrolled to the bottom once the accept button becomes visible, so the button is brought into
     * view.
     */
    private ScrollView mContainerSv;
    private StatusBarStep mInitialStep;
    private SubtitleStatusBarStep mMiddleStep;
    private SubtitleStatusBarStep mFinalStep;
    private VerticalStatusBar mOrderStatusBar;
    private AppCompatButton mOrderAcceptTransferBtn;
    /**
     * A ViewStub can be inflated only once, so after the first inflation the button is reached
     * through mOrderAcceptTransferBtn instead.
     */
    private ViewStub mOrderAcceptTransferBtnStub;
    /**
     * Created on first use and reused, so the same instance can be removed in
     * onDetachedFromWindow.
     */
    private Runnable mScrollToBottomRunnable;

    public ExternalTransferTicketView(Context context) {
        super(context);
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.mot_external_transfer_view;
    }

    @Override
    protected void initView() {
        mContainerSv = findViewById(R.id.order_details_external_transfer_container_sv);
        // The header and seat-row text views are not declared in this class and are assigned to
        // inherited fields.
        mHeaderSectionTextView = findViewById(R.id.section_header_order_detail);
        mRowSeatsTextView = findViewById(R.id.seat_row_header_order_detail);
        mOrderStatusBar = findViewById(R.id.order_status_bar);
        mOrderAcceptTransferBtnStub = findViewById(R.id.order_details_accept_transfer_btn_stub);
    }

    @Override
    public void stopTimerTasks() {
        // do nothing
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending scroll-to-bottom post so it does not run after the view leaves the
        // window.
        super.onDetachedFromWindow();
        if (mScrollToBottomRunnable != null) {
            removeCallbacks(mScrollToBottomRunnable);
        }
    }

    /**
     * The step is attached to the bar before its title is set; the string resource takes the given
     * text as its single format argument.
     */
    private void addInitialStep(String orderIssuedDate) {
        mInitialStep = new StatusBarStep(getContext());
        mOrderStatusBar.addInitialStep(mInitialStep);
        mInitialStep.setTitle(
                String.format(getContext().getString(R.string.mytickets_ordered_issued), orderIssuedDate)
        );
    }

    private void addFinalStep() {
        mFinalStep = new SubtitleStatusBarStep(getContext());
        mOrderStatusBar.addFinalStep(mFinalStep);
    }

    private void addMiddleStep() {
        mMiddleStep = new SubtitleStatusBarStep(getContext());
        mMiddleStep.setTitle(getResources().getString(R.string.mytickets_external_transfer_seller_step_title));
        mOrderStatusBar.addStep(mMiddleStep);
    }

    /**
     * Two-step path: only the initial and final steps are added, so the highlight indexes used
     * later are 0 and 1.
     */
    private void populateExtendedInfo(String orderId, Date deliveryTime, boolean isDelivered, String orderTransferEmail, int ticketCount, int parkingPassCount) {
        addInitialStep(orderId);
        addFinalStep();
        populateMoreDetailsFinalStep(isDelivered, orderTransferEmail, ticketCount, parkingPassCount, deliveryTime);
    }

    /**
     * The formatted weekday-and-date is computed up front but only used in the not-delivered
     * branch.
     */
    private void populateMoreDetailsFinalStep(boolean isDelivered, String orderTransferEmail, int ticketCount, int parkingPassCount, Date deliveryTime) {
        String readyByText = DateTimeUtils.formatDate(
                deliveryTime,
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate()
        );

        if (isDelivered) {
            // Index 1 is the last of the two steps here, so a delivered order shows the whole bar
            // highlighted.
            mOrderStatusBar.highlightToStep(1);
            String stepSubtitle = getResources().getString(R.string.mytickets_external_transfer_mobile_ticket_final_step_ready);
            mFinalStep.setTitle(getContext().getText(R.string.mytickets_order_fulfilled_status));
            mFinalStep.setSubtitle(stepSubtitle);
        } else {
            mOrderStatusBar.highlightToStep(0);
            // The plural quantity is the combined item count, e.g. 2 tickets and 1 parking pass
            // select the plural form for 3.
            String stepTitle = String.format(getResources().getQuantityString(R.plurals.mytickets_external_transfer_order_placed_step_2_title, ticketCount + parkingPassCount), readyByText);
            String stepSubtitle = getResources().getString(R.string.mytickets_external_transfer_mobile_ticket_final_step_not_ready);
            mFinalStep.setTitle(stepTitle);
            mFinalStep.setSubtitle(stepSubtitle);
        }

        // The click handler captures the email and delivered flag, so the details screen reflects
        // the values from this populate call.
        mFinalStep.setMoreDetailsButton(getContext().getString(R.string.mytickets_external_transfer_more_details_btn_text),
                v -> showMoreDetailsActivity(orderTransferEmail, isDelivered)
        );
    }

    private void showMoreDetailsActivity(String orderTransferEmail, boolean isDelivered) {
        // Uses the help-center URL stored under the "default" key, not one picked for the current
        // language.
        String helpCenterUrl = LocalizationConfigurationHelper.getLocalizationConfiguration()
                .getSHUtilities().getUrls().getHelpCenterUrlByLanguage().get("default");

        getContext().startActivity(MobileTransferMoreDetailsActivity.newIntent(getContext(), orderTransferEmail, isDelivered, helpCenterUrl));
    }

    private void populateInfo(
            String orderIssuedDate,
            Date eventDateTime,
            boolean isDelivered,
            String orderTransferEmail,
            int ticketCount,
            int parkingPassCount,
            String firstValidTransferUrl,
            SHOrderReadyToAcceptStatus canAcceptStatus,
            String orderId,
            String listingId
    ) {
        // The order matters: the steps must exist before the populate methods below call setters
        // on mMiddleStep and mFinalStep.
        addInitialStep(orderIssuedDate);
        addMiddleStep();
        addFinalStep();

        populateMiddleStep(isDelivered, orderTransferEmail, ticketCount, parkingPassCount, eventDateTime);
        populateFinalStep(isDelivered, eventDateTime);
        populateAcceptTransferButton(
                ticketCount, parkingPassCount, firstValidTransferUrl, canAcceptStatus,
                orderId, listingId
        );
    }

    /**
     * Picks the seller-step subtitle from the delivered flag, the presence of a transfer email and
     * whether any tickets are included, then sets it once at the end.
     */
    private void populateMiddleStep(boolean isDelivered, String orderTransferEmail,
                                    int ticketCount, int parkingPassCount,
                                    Date eventDateTime) {

        String stepSubtitle;
        if (isDelivered) {
            // Three steps here, so index 2 highlights through the final step once delivered.
            mOrderStatusBar.highlightToStep(2);
            if(TextUtils.isEmpty(orderTransferEmail)) {
                // With tickets present the plural counts tickets plus passes; with none, the
                // parking-pass wording counts only passes, e.g. 0 tickets and 2 passes select the
                // plural form for 2.
                if(ticketCount > 0) {
                    stepSubtitle = getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_no_email_post_delivery_ticket, ticketCount + parkingPassCount);
                } else {
                    stepSubtitle = getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_no_email_post_delivery_parking_pass, parkingPassCount);
                }
            } else {
                if(ticketCount > 0) {
                    stepSubtitle = String.format(getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_post_delivery_ticket, ticketCount + parkingPassCount), orderTransferEmail);
                } else {
                    stepSubtitle = String.format(getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_post_delivery_parking_pass, parkingPassCount), orderTransferEmail);
                }
            }
        } else {
            // Not delivered: the highlight stops at the seller step.
            mOrderStatusBar.highlightToStep(1);
            // TextUtils.isEmpty treats both null and "" as no email, which selects the message
            // without an address or date.
            if(TextUtils.isEmpty(orderTransferEmail)) {
                stepSubtitle = getResources().getString(R.string.mytickets_external_transfer_seller_step_message_no_email);
            } else {
                String eventDateTimeStr = DateTimeUtils.formatDate(
                        eventDateTime,
                        LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate()
                );
                if(ticketCount > 0) {
                    stepSubtitle = String.format(
                            getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_pre_delivery_ticket, ticketCount + parkingPassCount),
                            orderTransferEmail,
                            eventDateTimeStr
                    );
                } else {
                    stepSubtitle = String.format(
                            getResources().getQuantityString(R.plurals.mytickets_external_transfer_seller_step_message_pre_delivery_parking_pass, parkingPassCount),
                            orderTransferEmail,
                            eventDateTimeStr
                    );
                }
            }
        }
        mMiddleStep.setSubtitle(stepSubtitle);
    }

    /**
     * When delivered only the title is set, so the subtitle keeps whatever the step already had.
     */
    private void populateFinalStep(boolean isDelivered, Date eventDateTime) {
        if (isDelivered) {
            mFinalStep.setTitle(getContext().getText(R.string.mytickets_order_fulfilled_status));
        } else {
            // Ready by Day of Week and Date
            String readyByText = DateTimeUtils.formatDate(
                    eventDateTime,
                    LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate()
            );

            String readyByMsg = String.format(getContext().getString(R.string.mytickets_order_ready_by), readyByText);
            mFinalStep.setTitle(readyByMsg);

            String finalStepSubTitle = getResources().getString(R.string.mytickets_external_transfer_mobile_ticket_final_step_not_ready);
            mFinalStep.setSubtitle(finalStepSubTitle);
        }
    }

    /**
     * Shows and wires the accept button for any status other than NONE; otherwise hides an already
     * inflated button and clears its listener.
     */
    private void populateAcceptTransferButton(
            int ticketCount, int parkingPassCount, String firstValidTransferUrl,
            SHOrderReadyToAcceptStatus canAcceptStatus, String orderId, String listingId
    ) {
        if (canShowAcceptTransferButton(canAcceptStatus)) {
            // The stub is inflated only on first need, since inflating it a second time would
            // fail.
            if (mOrderAcceptTransferBtn == null) {
                mOrderAcceptTransferBtn = (AppCompatButton) mOrderAcceptTransferBtnStub.inflate();
            }
            mOrderAcceptTransferBtn.setVisibility(VISIBLE);

            String buttonText;
            if (ticketCount > 0) {
                buttonText = getResources().getQuantityString(R.plurals.mytickets_external_transfer_accept_ticket, ticketCount + parkingPassCount);
            } else {
                buttonText = getResources().getQuantityString(R.plurals.mytickets_external_transfer_accept_parking_pass, parkingPassCount);
            }

            mOrderAcceptTransferBtn.setText(buttonText);
            // A status of One opens the first valid transfer URL in a web view; Multiple navigates
            // to the accept-ticket screen with the order and listing ids; any other status does
            // nothing on click.
            mOrderAcceptTransferBtn.setOnClickListener((v) -> {
                Context context = getContext();
                if (hasSingleValidTransferUrl(canAcceptStatus)) {
                    context.startActivity(WebViewActivity.newIntent(context, Uri.parse(firstValidTransferUrl)));
                } else if (hasMultipleValidTransferUrl(canAcceptStatus)) {
                    Navigation.findNavController(v).navigate(
                            OrderDetailFragmentv2Directions.actionOrderDetailFragmentv2ToAcceptTicketFragment(
                                    orderId, listingId
                            )
                    );
                }
            });

            // Posting, rather than scrolling at once, lets the newly visible button be laid out
            // before the scroll; canScrollVertically(1) skips the scroll when there is nothing
            // further down.
            if (mScrollToBottomRunnable == null) {
                mScrollToBottomRunnable = () -> {
                    if (mContainerSv != null && mContainerSv.canScrollVertically(1)) {
                        mContainerSv.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                };
            }
            post(mScrollToBottomRunnable);
        } else {
            // The button is only touched if it was inflated earlier; a never-inflated stub needs
            // no hiding.
            if (mOrderAcceptTransferBtn != null) {
                mOrderAcceptTransferBtn.setVisibility(GONE);
                mOrderAcceptTransferBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * NONE is the only status that hides the button, so both One and Multiple show it.
     */
    private boolean canShowAcceptTransferButton(SHOrderReadyToAcceptStatus canAcceptStatus) {
        return canAcceptStatus != SHOrderReadyToAcceptStatus.NONE;
    }

    private boolean hasSingleValidTransferUrl(SHOrderReadyToAcceptStatus canAcceptStatus) {
        return canAcceptStatus == SHOrderReadyToAcceptStatus.One;
    }

    private boolean hasMultipleValidTransferUrl(SHOrderReadyToAcceptStatus canAcceptStatus) {
        return canAcceptStatus == SHOrderReadyToAcceptStatus.Multiple;
    }

    /**
     * Public entry point. orderId is passed to the extended layout, while the standard layout gets
     * orderId for its initial step and orderIdAccTransfer for accept-transfer navigation.
     */
    public void populateOrderInfo(
            String orderId,
            String eventDateTimeStr,
            boolean isDelivered,
            String orderTransferEmail,
            int ticketCount,
            int parkingPassCount,
            String firstValidTransferUrl,
            SHOrderReadyToAcceptStatus canAcceptStatus,
            String orderIdAccTransfer,
            String listingId,
            boolean isExtendedInfo
    ) {

        // The string must match an ISO-style pattern with milliseconds and a numeric zone offset;
        // the resulting Date feeds every ready-by and pre-delivery message.
        Date eventDateTime = DateTimeUtils.getDate(eventDateTimeStr, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // The extended flag picks the two-step layout with a more-details button; otherwise the
        // three-step layout with the seller step and accept button is used.
        if (isExtendedInfo) {
            populateExtendedInfo(orderId, eventDateTime, isDelivered, orderTransferEmail, ticketCount, parkingPassCount);
        } else {
            populateInfo(
                    orderId,
                    eventDateTime,
                    isDelivered,
                    orderTransferEmail,
                    ticketCount,
                    parkingPassCount,
                    firstValidTransferUrl,
                    canAcceptStatus,
                    orderIdAccTransfer,
                    listingId
            );
        }
    }
}
