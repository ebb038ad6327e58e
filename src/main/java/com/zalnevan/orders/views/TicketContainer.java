package com.zalnevan.orders.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnevan.orders.R;
import com.zalnevan.orders.delegates.BaseTicketDelegate;
import com.zalnevan.orders.models.BuyerOrder;
import com.zalnevan.orders.util.OrderUtils;

import java.util.List;

/**
 * {@link TicketContainer} abstract class, it serves as a base container to define how the ticket will look and feel.
 * It holds common methods available for its child implementations, such as
 * {@link com.zalnevan.orders.views.TicketContainerPDFView}, which supply their own layout and views.
 */

public abstract class TicketContainer extends FrameLayout {
    protected TextView mHeaderSectionTextView;
    protected TextView mRowSeatsTextView;
    private final Context mContext;
    //This value is being used to identify the ticket in click callbacks
    protected int position;
    /**
     * Must be set by setLayout, because it is read during construction.
     */
    protected int layoutRes;
    protected BaseTicketDelegate.OnTicketsClickListener mOnTicketListener;

    public TicketContainer(Context context) {
        this(context, null);
    }

    public TicketContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is required: setLayout must set layoutRes before inflateView uses it, and initView
     * can only find children after inflation. These overrides run before any subclass constructor
     * body or field initializer.
     */
    public TicketContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setLayout();
        inflateView();
        initView();
    }

    protected abstract void setLayout();

    protected abstract void initView();

    private void inflateView() {
        LayoutInflater.from(mContext).inflate(layoutRes, this, true);
    }

    /**
     *
     * @param listener a {@link BaseTicketDelegate.OnTicketsClickListener} delegate in order to handle user interaction with a ticket.
     */
    public void setTicketListener(BaseTicketDelegate.OnTicketsClickListener listener) {
        mOnTicketListener = listener;
    }

    /**
     * Sets up the header of the view from the seat info containers.
     */
    public TicketContainer populateHeaderContainer(String section, List<BuyerOrder.SeatInfoContainer> seatInfoContainerList, boolean isGeneralAdmission, boolean isHandDelivery, int entryType) {
        mHeaderSectionTextView.setText(section);
        if (isGeneralAdmission) {
            mRowSeatsTextView.setText("");
        } else {
            if (isHandDelivery) {
                mRowSeatsTextView.setText(getContext().getResources().getString(com.zalnevan.inventory.R.string.listing_general_admission));
            } else {
                // The rows of every container are joined and set once. If no container has rows,
                // the text is set to null.
                StringBuilder allRowsString = null;
                for (BuyerOrder.SeatInfoContainer seatInfoContainer : seatInfoContainerList) {
                    for (BuyerOrder.SeatInfo seatInfo : seatInfoContainer.getRows()) {
                        String row = String.format(getResources().getString(R.string.mytickets_order_row_seats_transferred), seatInfo.getRow());
                        StringBuilder rowSeatString = new StringBuilder(row);
                        List<String> localAddressSeats = seatInfo.getSeats();
                        StringBuilder localAddressString = null;

                        if (!localAddressSeats.isEmpty()) {
                            String localSeats = OrderUtils.joinSeatsToString(getContext(), localAddressSeats);
                            localAddressString = new StringBuilder(localSeats);
                        }
                        List<String> electronicSeats = seatInfo.getTransferredSeats();
                        StringBuilder electronicAddressString = null;
                        // The placeholder appears only when a row has neither local nor
                        // transferred seats. If only transferred seats exist, the row label is
                        // shown alone. An entryType of 1 selects the singular "shown on ticket"
                        // text, and any other value selects the seats-together text.
                        if (localAddressString == null && (electronicSeats == null || electronicSeats.size() == 0)) {
                            String showOnTicket;
                            if(entryType == 1){
                                showOnTicket = getResources().getQuantityString(R.plurals.mytickets_shown_on_ticket,1);
                            } else{
                                showOnTicket = getResources().getString(com.zalnevan.core.R.string.global_seats_together);
                            }
                            electronicAddressString = new StringBuilder(showOnTicket);
                        }
                        if (localAddressString != null) {
                            rowSeatString.append(" | ");
                            rowSeatString.append(localAddressString);
                        }
                        if (electronicAddressString != null) {
                            rowSeatString.append(" | ");
                            rowSeatString.append(electronicAddressString);
                        }
                        // Rows are joined with newlines, each in the form "<row text> | <seats or
                        // placeholder>".
                        if (allRowsString == null) {
                            allRowsString = new StringBuilder(rowSeatString);
                        } else {
                            allRowsString.append("\n");
                            allRowsString.append(rowSeatString);
                        }
                    }
                }
                mRowSeatsTextView.setText(allRowsString);
            }
        }
        return this;
    }

    /**
     * Sets up the header of the view from a single row and its seats.
     */
    public  TicketContainer populateHeaderContainer(String section, String row, String seats) {
        mHeaderSectionTextView.setText(section);
        String headerSeats = getResources().getQuantityString(R.plurals.mytickets_seat_plurals, 1, seats);
        mRowSeatsTextView.setText(String.format(getContext().getString(R.string.mytickets_order_row_seats), row, headerSeats));
        return this;
    }

    public abstract void stopTimerTasks();

    /***
     * Sets the index position of the item.
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
