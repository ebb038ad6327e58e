package com.zalnevan.orders.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.orders.R;
import com.zalnevan.orders.models.RequiredAction;
import com.zalnevan.uikit.views.statusbar.ActionsRequiredStatusBarStep;
import com.zalnevan.uikit.views.statusbar.StatusBarStep;
import com.zalnevan.uikit.views.statusbar.VerticalStatusBar;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link TicketContainerPDFView} extends {@link TicketContainer} and it is intended to handle user interaction and display
 * business related information about the ticket, it supports some Action required actions and it holds the total number
 * of tickets displayed in the body place holder.
 */
public class TicketContainerPDFView extends TicketContainer {
    /**
     * Set by setIsInExceptionState and read by currentStatusOrder, setOrderFulfilledText and
     * fulfilled, so it has to be set before those are called.
     */
    private boolean mIsInExceptionState;
    protected StatusBarStep mInitialStep;
    private StatusBarStep mFinalStep;
    protected ViewStub mContainer;
    private Button mViewTicketsButton;
    protected VerticalStatusBar mOrderStatusBar;

    public TicketContainerPDFView(Context context) {
        this(context, null);
    }

    public TicketContainerPDFView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketContainerPDFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defines if we are displaying a fulfilled view or not
     * @param visibility
     */
    private void fulfilled(boolean visibility) {
        if (visibility && !mIsInExceptionState) {
            mViewTicketsButton.setVisibility(View.VISIBLE);
        } else {
            mViewTicketsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Defines if the statusBar will be highlighted
     * @param currentStatus
     */
    public TicketContainerPDFView currentStatusOrder(String currentStatus) {
        if (currentStatus.equalsIgnoreCase("available") || mIsInExceptionState) {
            mOrderStatusBar.highlightToStep(1);
        } else {
            mOrderStatusBar.highlightToStep(0);
        }

        return this;
    }

    /**
     * Inflates the view tickets button into the container stub
     */
    protected void inflateContainer() {
        mContainer.setLayoutResource(R.layout.view_tickets_button);
        mContainer.inflate();
        mViewTicketsButton = (Button) findViewById(R.id.open_tickets_button);
        // position and mOnTicketListener are read at click time, so they may be set after
        // inflation but must be set before the first click.
        mViewTicketsButton.setOnClickListener(view -> mOnTicketListener.onTicketClicked(position));
    }

    @Override
    protected void initView() {
        mHeaderSectionTextView = (TextView) findViewById(R.id.section_header_order_detail);
        mRowSeatsTextView = (TextView) findViewById(R.id.seat_row_header_order_detail);
        mOrderStatusBar = (VerticalStatusBar) findViewById(R.id.order_status_bar);
        mContainer = (ViewStub) findViewById(R.id.stub_container);
        mInitialStep = new StatusBarStep(getContext());
        mFinalStep =  new StatusBarStep(getContext());
        mOrderStatusBar.addInitialStep(mInitialStep);
        mOrderStatusBar.addFinalStep(mFinalStep);
        inflateContainer();
    }

    /**
     * Sets those business rules to display the action required section, with a clickable label
     * for each supported required action.
     * @param isActionRequired
     * @param requiredActions
     */
    public TicketContainerPDFView setIsInExceptionState(boolean isActionRequired, Map<String, RequiredAction> requiredActions, String orderEnumId,
                                                        String orderItemId,
                                                        final int itemPosition,
                                                        ActionsRequiredStatusBarStep.OnRequiredActionClickListener onAddRequiredAddButtonClick) {
        mIsInExceptionState = isActionRequired;

        if (isActionRequired) {
            // Labels are keyed by rel, so duplicate rels collapse into one entry. HashMap gives no
            // ordering.
            Map<String, String> actionLabel = new HashMap<>();
            for (Map.Entry<String, RequiredAction> action : requiredActions.entrySet()) {
                String text;
                if ("order.addAttendee".equals(action.getValue().getRel())) {
                    text = getResources().getString(R.string.my_tickets_action_required_attendee_info);
                } else if ("order.addLocalAddress".equals(action.getValue().getRel())) {
                    text = getResources().getString(R.string.my_tickets_action_required_local_address);
                } else {
                    // Only the attendee and local-address actions get labels, and any other rel is
                    // dropped.
                    continue;
                }
                actionLabel.put(action.getValue().getRel(), text);
            }

            mFinalStep = new ActionsRequiredStatusBarStep(getContext());
            ((ActionsRequiredStatusBarStep) mFinalStep).setRequiredActions(actionLabel,
                    position,
                    onAddRequiredAddButtonClick);
        } else {
            mFinalStep = new StatusBarStep(getContext());
        }

        mOrderStatusBar.addInitialStep(mInitialStep);
        mOrderStatusBar.addFinalStep(mFinalStep);
        mOrderStatusBar.setExceptionState(isActionRequired);
        return this;
    }

    @Override
    protected void setLayout() {
        layoutRes = R.layout.mot_pdf_view;
    }

    /**
     * Sets the number of tickets or parking passes shown on the view tickets button
     * 
     * @param isEvent
     * @param ticketNumber
     * @param parkingPassesCount
     */
    public TicketContainerPDFView setNumberOfTickets(boolean isEvent, int ticketNumber, int parkingPassesCount) {
        if (!isEvent) {
            mViewTicketsButton.setText(getContext().getResources().getQuantityString(R.plurals.my_tickets_order_detail_view_ticket, ticketNumber));
        } else {
            mViewTicketsButton.setText( getContext().getResources().getQuantityString(R.plurals.my_tickets_order_detail_view_parking_pass, parkingPassesCount));
        }
        return this;
    }

    /**
     * Sets the title of the final step: the ready-by date while the order is not fulfilled,
     * or the fulfilled status once it is.
     * If we enter the action required state, the action required title is shown instead.
     * 
     * @param isFulFilled
     */
    public TicketContainerPDFView setOrderFulfilledText(boolean isFulFilled, String readyDate) {
        if (mIsInExceptionState) {
            mFinalStep.setTitle(getContext().getString(R.string.my_tickets_action_required_title));
        } else {
            if(!isFulFilled) {
                Date date = DateTimeUtils.getDate(readyDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // The date is formatted with the weekday-and-date format from the current
                // localization configuration.
                Object[] args = {DateTimeUtils.formatDate(date, LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getWeekdayAndDate())};
                mFinalStep.setTitle(String.format(getContext().getString(R.string.mytickets_order_ready_by), args));
            } else {
                mFinalStep.setTitle(getContext().getText(R.string.mytickets_order_fulfilled_status));
            }
        }
        fulfilled(isFulFilled);
        return this;
    }

    /***
     * Sets the text for the initial date stating when the order was issue
     *
     * @param orderIssuedDate
     */
    public TicketContainerPDFView setOrderIssuedDate(String orderIssuedDate) {
        mInitialStep.setTitle(String.format(getContext().getString(R.string.mytickets_ordered_issued), orderIssuedDate));
        return this;
    }

    /**
     * This view runs no timers, so there is nothing to stop.
     */
    @Override
    public void stopTimerTasks() {
    }
}
