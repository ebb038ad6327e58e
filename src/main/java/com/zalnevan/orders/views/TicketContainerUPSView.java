/*
 * Shows a shipped order as a vertical status bar with three steps: ordered, shipping and final
 * delivery, created once in initView. Callers fill it through chained setters that return this
 * view, each keyed on the same status string ("started", "transit", "error" or "available").
 * currentStatusOrder highlights the bar and wires the shipping-step click, and the other setters
 * fill titles, content, icons and buttons. The openContacts flag decides whether a shipping click
 * goes to the ticket listener or opens a tracking URI. Several setters change the shipping icon
 * and click state, so the order of the calls decides what ends up shown.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnevan.contacts.models.CustomerContact;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.orders.R;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.statusbar.ShippingStatusBarStep;
import com.zalnevan.uikit.views.statusbar.StatusBarStep;
import com.zalnevan.uikit.views.statusbar.VerticalStatusBar;

import org.apache.commons.lang3.StringUtils;

public class TicketContainerUPSView extends TicketContainer {

    private VerticalStatusBar mOrderStatusBar;
    private StatusBarStep mInitialStep;
    private ShippingStatusBarStep mShippingStep;
    private StatusBarStep mFinalStep;

    /**
     * Starts true and is only ever set to false, by isReadyForShipping for any status other than
     * "started", so a later "started" call on the same view does not bring it back.
     */
    private boolean openContacts = true;
    /**
     * Null until currentStatusOrder runs initClickListener; rebuilt on each call with that call's
     * tracking values.
     */
    private View.OnClickListener openShipping = null;
    private View.OnClickListener infoClickListener = null;
    private View.OnClickListener checkHereClickListener = null;

    public TicketContainerUPSView(Context context) {
        this(context, null);
    }

    public TicketContainerUPSView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketContainerUPSView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        mHeaderSectionTextView = (TextView) findViewById(R.id.section_header_order_detail);
        mRowSeatsTextView = (TextView) findViewById(R.id.seat_row_header_order_detail);
        // currentStatusOrder passes indices 0 to 2 to highlightToStep, one per step added below,
        // so the add order of initial, shipping and final steps matters.
        mOrderStatusBar = (VerticalStatusBar) findViewById(R.id.order_status_bar);

        mInitialStep = new StatusBarStep(getContext());
        mShippingStep = new ShippingStatusBarStep(getContext());
        mFinalStep = new StatusBarStep(getContext());

        mOrderStatusBar.addInitialStep(mInitialStep);
        mOrderStatusBar.addStep(mShippingStep);
        mOrderStatusBar.addFinalStep(mFinalStep);
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.mot_ups_view;
    }

    @Override
    public void stopTimerTasks() {
        //nothing to stop
    }

    public TicketContainerUPSView setOrderIssuedDate(String orderIssuedDate) {
        // orderIssuedDate is inserted into the format string as given, with no date parsing.
        mInitialStep.setTitle(String.format(getContext().getString(R.string.mytickets_ordered_issued), orderIssuedDate));
        return TicketContainerUPSView.this;
    }

    public TicketContainerUPSView currentStatusOrder(String currentStatus, String trackingNumber, String carrier, boolean isDirectDeliveryOrder) {
        // The match is exact and case-sensitive, so a null status throws and an unknown one leaves
        // the highlight unchanged; "error" highlights up to the shipping step, the same as
        // "transit".
        switch (currentStatus) {
            case "started":
                mOrderStatusBar.highlightToStep(0);
                break;
            case "transit":
            case "error":
                mOrderStatusBar.highlightToStep(1);
                break;
            case "available":
                mOrderStatusBar.highlightToStep(2);
                break;
        }
        // Must run before the listener is built; the lambda reads openContacts when clicked, not
        // when created.
        isReadyForShipping(currentStatus);
        initClickListener(trackingNumber, carrier);
        // A direct-delivery order still at "started" gets a shipping step with no icon and no
        // click; every other case gets openShipping.
        if (isDirectDeliveryOrder && "started".equals(currentStatus)) {
            mShippingStep.hideIconAndDisableClick();
        } else {
            mShippingStep.setShippingContainerClickListener(openShipping);
        }
        return this;
    }

    private void isReadyForShipping(String currentStatus) {
        // This check ignores case while the switch above does not, so "Started" keeps openContacts
        // true and gets the edit icon but changes no highlight.
        if (!currentStatus.equalsIgnoreCase("started")) {
            openContacts = false;
        } else {
            mShippingStep.setShippingIcon(com.zalnevan.uikit.R.drawable.ic_edit);
        }
    }

    public TicketContainerUPSView setShippingStatus(String currentStatus, boolean deliveryIssue) {
        // A delivery issue overrides the status; otherwise "transit" or "available" gives the
        // shipped title and any other status, such as "started", gives the to-ship title.
        if (deliveryIssue) {
            mShippingStep.setTitle(getContext().getText(R.string.my_tickets_delivery_issue));
        } else {
            if (currentStatus.equalsIgnoreCase("available")
                    || currentStatus.equalsIgnoreCase("transit")) {
                mShippingStep.setTitle(getContext().getText(R.string.mytickets_order_shipped));
            } else {
                mShippingStep.setTitle(getContext().getString(R.string.mytickets_order_ship));
            }
        }
        return TicketContainerUPSView.this;
    }

    public TicketContainerUPSView setOrderFulfilledStatus(
            String eventDateStr,
            String currentStatus,
            String trackingNumber,
            String carrier,
            String standardTracking,
            String email) {
        // "error" and "available" get fixed titles; any other status shows an expected delivery
        // date taken from eventDateStr.
        if ("error".equalsIgnoreCase(currentStatus)) {
            mFinalStep.setTitle(getContext().getString(R.string.myaccount_order_status_deliver_error));
        } else {
            if ("available".equalsIgnoreCase(currentStatus)) {
                mFinalStep.setTitle(getContext().getString(R.string.myaccount_order_status_delivered));
            } else {
                String deliveryDateFormat = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayMonthAndDay();
                // eventDateStr is read with the ISO-like pattern and rewritten in the weekday,
                // month and day format of the current localization configuration.
                String eventDateFormat = DateTimeUtils.formatDate(eventDateStr, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", deliveryDateFormat);
                mFinalStep.setTitle(String.format(getContext().getString(R.string.mytickets_order_delivery), StringUtils.join(eventDateFormat)));
            }
        }

        // Runs after the title so the shipping icon set here replaces the edit icon that
        // currentStatusOrder sets for "started".
        setShippingInfo(currentStatus, standardTracking, trackingNumber);
        return TicketContainerUPSView.this;
    }

    private void setShippingInfo(String currentStatus, String standardTracking, String trackingNumber) {
        if ("transit".equals(currentStatus)
                || "available".equals(currentStatus)) {
            // Only "transit" and "available" replace the shipping content with tracking values;
            // setContactInfo writes the same content, so the later of the two calls wins.
            mShippingStep.setShippingContent(standardTracking,
                    trackingNumber);
        }
        // A non-null tracking number gets the see-more icon; without one, the icon is hidden and
        // clicks are turned off.
        if (trackingNumber != null) {
            mShippingStep.setShippingIcon(R.drawable.see_more);
        } else {
            mShippingStep.hideIconAndDisableClick();
        }
    }

    public void setUpsView(String currentStatus, String trackingNumber, String carrier) {
        // "transit" adds an info button on the final step, "available" adds a check-here button
        // and retires the shipping step, and any other status changes nothing.
        if ("transit".equals(currentStatus)) {
            infoOnClickListener();
            mFinalStep.setInfoButton(infoClickListener);
        } else if ("available".equals(currentStatus)) {
            // trackingNumber becomes the value that openTrackOrderIntent parses as a URI when the
            // button is tapped.
            checkHereClickListener(trackingNumber, carrier);
            mFinalStep.setCheckHereButton(checkHereClickListener);
            mShippingStep.hideIconAndDisableClick();
            mShippingStep.setAsNotCurrentStep();
        }
    }

    /**
     * A null profile leaves the shipping step unchanged.
     */
    public TicketContainerUPSView setContactInfo(CustomerContact shippingContactProfile) {
        if (shippingContactProfile != null) {
            String name = shippingContactProfile.getName().getFirstName() + " " + shippingContactProfile.getName().getLastName();
            String address = shippingContactProfile.getAddress().getLine1() + " " +
                    ((TextUtils.isEmpty(shippingContactProfile.getAddress().getLine2())) ? "" : shippingContactProfile.getAddress().getLine2()) + " " +
                    shippingContactProfile.getAddress().getZipOrPostalCode();
            String country = shippingContactProfile.getAddress().getCountry();

            String state;
            // Uses the localization configuration for the address country, or the default one when
            // the country is empty; the state is used only if that configuration allows states and
            // the state is set, otherwise the city.
            if ((!TextUtils.isEmpty(country)
                    ? LocalizationConfigurationHelper.getLocalizationConfiguration(country)
                    : LocalizationConfigurationHelper.getLocalizationConfiguration()).getSHUtilities().isIsAddressStateAvailable()
                    && !TextUtils.isEmpty(shippingContactProfile.getAddress().getState())) {
                state = shippingContactProfile.getAddress().getState();
            } else {
                state = shippingContactProfile.getAddress().getCity();
            }

            if (!TextUtils.isEmpty(state)) {
                address += ", " + state;
            }

            if (!TextUtils.isEmpty(country)) {
                address += ", " + country;
            }

            mShippingStep.setShippingContent(name, address);
        }

        return TicketContainerUPSView.this;
    }

    public TicketContainerUPSView setIsInExceptionState(boolean isInExceptionState) {
        mOrderStatusBar.setExceptionState(isInExceptionState);
        return TicketContainerUPSView.this;
    }

    private void initClickListener(final String trackingNumber, final String carrier) {
        // trackingNumber is captured here and is what openTrackOrderIntent parses as a URI; the
        // container's listener gets this view's position when openContacts is still true.
        openShipping = view -> {
            if (openContacts) {
                mOnTicketListener.onShippingContainerClicked(position);
            } else {
                openTrackOrderIntent(trackingNumber, carrier);
            }
        };

    }

    private void infoOnClickListener() {
        infoClickListener = view -> {
            // The HTML message is parsed on each tap, and the dialog can be cancelled or closed
            // with an OK button that has no handler of its own.
            Spanned msg = Html.fromHtml(getContext().getResources().getString(R.string.order_details_estimated_delivery_date_message), Html.FROM_HTML_MODE_LEGACY);

            new ZalneVanAlertDialog.Builder(getContext())
                    .title(getContext().getString(R.string.order_details_estimated_delivery_date_title))
                    .message(msg)
                    .cancellable(true)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .show();
        };
    }

    private void checkHereClickListener(
            final String standardTracking,
            final String trackingNumber) {

        checkHereClickListener = view -> openTrackOrderIntent(standardTracking, trackingNumber);
    }

    private void openTrackOrderIntent(String standardTracking, String trackingNumber) {
        // A null or empty first argument makes the tap do nothing; otherwise it is opened with
        // ACTION_VIEW.
        if (!TextUtils.isEmpty(standardTracking)) {
            Intent trackOrder = new Intent(Intent.ACTION_VIEW, Uri.parse(standardTracking));
            getContext().startActivity(trackOrder);
        }
    }
}
