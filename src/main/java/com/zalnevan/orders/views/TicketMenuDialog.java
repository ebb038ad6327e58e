/*
 * Bottom sheet that lists actions for one ticket card. newInstance stores the action keys in the
 * fragment arguments, onCreate copies them into mElementsMenu, and onCreateView adds one
 * TicketItemMenu row per key, in list order. A tapped row calls the listener method matching its
 * key and passes mCardSelected. The listener and card index are plain fields set by the caller,
 * not kept in the arguments bundle like the action list.
 */
package com.zalnevan.orders.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalnevan.orders.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class TicketMenuDialog extends BottomSheetDialogFragment {
    /**
     * Bundle key under which newInstance stores the action list and onCreate reads it back.
     */
    private static final String ARG_MENU_ACTIONS = "arg_menu_actions";

    /**
     * Action keys: the same string picks a row's icon and label in createMenuList and the listener
     * method in setOptionMenu.
     */
    public static final String TICKET_TERMS = "ticket_terms";
    public static final String SELL = "sell";
    public static final String EMAIL = "email";
    public static final String PRINT = "print";
    public static final String TRANSFER = "transfer";

    private Context mContext;

    private LinearLayout mLinearLayout;
    /**
     * Read when a row is tapped, not when it is built, so setting it after the sheet is shown
     * still applies; defaults to 0.
     */
    private int mCardSelected;
    /**
     * Each row copies this when it is built in createMenuList, so it has to be set before
     * onCreateView; a later change does not reach rows that already exist.
     */
    private OnTicketMenuClickListener mTicketClickListener;

    private final List<String> mElementsMenu = new ArrayList<>();

    private void createMenuList() {
        // Duplicate keys give duplicate rows, and an unknown key still adds a row that keeps its
        // inflated layout but has no icon, label or click handler.
        for (int index = 0; index < mElementsMenu.size(); index++) {
            TicketItemMenu optionMenu = new TicketItemMenu(mContext, mTicketClickListener);
            switch (mElementsMenu.get(index)) {
                case TICKET_TERMS:
                    optionMenu.setOptionMenu(R.drawable.ic_sheet_terms, getString(R.string.mytickets_ticket_terms), TICKET_TERMS);
                    break;
                case SELL:
                    // A quantity of 2 always picks the plural form of each label.
                    optionMenu.setOptionMenu(R.drawable.ic_sheet_relist, getResources().getQuantityString(R.plurals.mytickets_actions_sell, 2), SELL);
                    break;
                case EMAIL:
                    optionMenu.setOptionMenu(R.drawable.ic_sheet_email, getResources().getQuantityString(R.plurals.mytickets_actions_email, 2), EMAIL);
                    break;
                case PRINT:
                    optionMenu.setOptionMenu(R.drawable.ic_sheet_print, getResources().getQuantityString(R.plurals.mytickets_actions_print, 2), PRINT);
                    break;
                case TRANSFER:
                    optionMenu.setOptionMenu(R.drawable.ic_sheet_transfer, getResources().getQuantityString(R.plurals.mytickets_actions_transfer, 2), TRANSFER);
                    break;
            }
            mLinearLayout.addView(optionMenu);
        }
    }


    private void initView(View currentView) {
        mLinearLayout = (LinearLayout) currentView.findViewById(R.id.menu_tickets_container);
        // Needs mLinearLayout found first, since each row is added to it.
        createMenuList();
    }

    /**
     * A null list is allowed: onCreate then leaves the menu empty.
     */
    public static TicketMenuDialog newInstance(ArrayList<String> elementsMenu) {
        TicketMenuDialog ticketMenuFragment = new TicketMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_MENU_ACTIONS, elementsMenu);
        ticketMenuFragment.setArguments(bundle);

        return ticketMenuFragment;
    }

    /**
     * Every method gets the card index from mCardSelected.
     */
    interface OnTicketMenuClickListener {
        void onSellTicket(final int position);

        void onViewTicketTermsTicket(final int position);

        void onEmailTicket(final int position);

        void onPrintTicket(final int position);

        void onTransferTicket(final int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments or the list, mElementsMenu stays empty and the sheet shows no rows.
        if (bundle != null && bundle.getStringArrayList(ARG_MENU_ACTIONS) != null) {
            mElementsMenu.addAll(bundle.getStringArrayList(ARG_MENU_ACTIONS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.ticket_action_menu_list, container, false);
        // Set before initView because each row is built with this context.
        mContext = getContext();
        initView(currentView);
        return currentView;
    }

    public void setTicketMenuClickListener(final OnTicketMenuClickListener listener) {
        mTicketClickListener = listener;
    }

    public void setCardSelected(final int cardSelected) {
        this.mCardSelected = cardSelected;
    }

    /**
     * An inner class so the click handler can read the dialog's current mCardSelected; its own
     * listener field hides the dialog's field.
     */
    private class TicketItemMenu extends FrameLayout {
        private final ImageView iconMenu;
        private final TextView mMenuAction;
        private final View container;
        private final OnTicketMenuClickListener mTicketClickListener;

        public TicketItemMenu(Context context, final OnTicketMenuClickListener listener) {
            this(context, listener, null);
        }

        public TicketItemMenu(Context context, final OnTicketMenuClickListener listener, AttributeSet attrs) {
            this(context, listener, attrs, 0);
        }

        public TicketItemMenu(Context context, final OnTicketMenuClickListener listener, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // Inflating with attachToRoot true puts the item layout inside this FrameLayout, so
            // container is the row itself and a tap anywhere on it counts.
            LayoutInflater.from(getContext()).inflate(R.layout.menu_actions_ticket_item, TicketItemMenu.this, true);
            container = TicketItemMenu.this;
            iconMenu = findViewById(R.id.icon_menu);
            mMenuAction = findViewById(R.id.action_menu_name);
            mTicketClickListener = listener;
        }

        /**
         * action is the visible label. actionKey is the key that picks which listener method runs
         * and must be one of the constants above.
         */
        public void setOptionMenu(final int idIcon, final String action, final String actionKey) {
            iconMenu.setImageDrawable(ContextCompat.getDrawable(getContext(), idIcon));
            mMenuAction.setText(action);

            container.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // With no listener the tap is ignored, and a key outside the five constants
                    // matches no case and does nothing.
                    if (mTicketClickListener != null) {
                        switch (actionKey) {
                            case TICKET_TERMS:
                                mTicketClickListener.onViewTicketTermsTicket(mCardSelected);
                                break;
                            case SELL:
                                mTicketClickListener.onSellTicket(mCardSelected);
                                break;
                            case EMAIL:
                                mTicketClickListener.onEmailTicket(mCardSelected);
                                break;
                            case PRINT:
                                mTicketClickListener.onPrintTicket(mCardSelected);
                                break;
                            case TRANSFER:
                                mTicketClickListener.onTransferTicket(mCardSelected);
                                break;
                        }
                    }

                }
            });
        }
    }
}
