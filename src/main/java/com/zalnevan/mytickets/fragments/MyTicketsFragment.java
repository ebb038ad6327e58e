/*
 * Shows current orders in a paged list with pull-to-refresh, and an empty-state panel with
 * shortcuts to past orders, event browsing and guest-order access. The fragment is the view half
 * of MyTicketsContract: it creates a MyTicketsPresenter in onActivityCreated, which then feeds it
 * through startLoadingOrders, addCurrentOrdersToList and finishLoadingOrders. Views are looked up
 * in onCreateView and listeners attached in onViewCreated, before the presenter subscribes; it
 * unsubscribes in onDestroy. Offline mode is set only in onCreate and only decides whether the
 * fragment's own toolbar is shown.
 */
package com.zalnevan.mytickets.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.KoinJavaComponent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnevan.HomeTabbedActivity;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.checkout.utils.TicketInsuranceUtils;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.mytickets.MyTicketsContract;
import com.zalnevan.mytickets.MyTicketsPresenter;
import com.zalnevan.mytickets.adapters.CurrentOrderItemAdapter;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.data.OrdersDataSource;
import com.zalnevan.orders.extensions.GuestOrderExt;
import com.zalnevan.orders.views.OrderDetailActivity;
import com.zalnevan.zalnevan.R;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.views.EndlessRecyclerViewScrollListener;
import com.zalnevan.uikit.views.LoadingStateRecyclerView;
import com.zalnevan.uikit.views.adapters.recyclerview.VerticalSpaceDecoration;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class  MyTicketsFragment extends ZalneVanFragment implements MyTicketsContract.View {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyGuestCheckoutTextView;

    private LoadingStateRecyclerView mCurrentOrderItemsRecyclerView;
    private View mEmptyView;
    private Button mEmptyViewPastOrderButton;
    private Button mEmptyViewExploreEventsButton;

    private MyTicketsContract.Presenter mPresenter;
    private boolean mOfflineMode;
    private boolean mShouldHideHeader;
    /**
     * Argument key under which newInstance(boolean) stores whether the fragment's own toolbar
     * should be hidden; onCreateView reads it back.
     */
    private static final String HIDE_HEADER_KEY = "hide_header_key";
    private TextView mEmptyAllianzMessage;
    private ConfigDataStore configDataStore;
    private CurrentOrderItemAdapter mOrdersAdapter;
    /**
     * Request code that onActivityResult matches to recognise a return from the order details
     * screen.
     */
    private static final int GO_TO_ORDER_DETAILS_REQUEST_CODE = 1000;

    private ZalneVanTrackManager zalneVanTrackManager;
    private UxCamTrackingHelper uxCamTrackingHelper;
    private OrdersDataSource ordersDataSource;
    private User user;
    LocalBroadcastManager localBroadcastManager;

    /**
     * Collaborators are resolved from Koin when the object is built, so they exist before any
     * lifecycle callback runs.
     */
    public MyTicketsFragment(){
        super();
        configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
        zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
        uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);
        ordersDataSource = KoinJavaComponent.get(OrdersDataSource.class);
        user = KoinJavaComponent.get(User.class);
        localBroadcastManager = LocalBroadcastManager.getInstance(getFragContext());
    }

    public static MyTicketsFragment newInstance() {
        return new MyTicketsFragment();
    }

    /**
     * The flag travels in the arguments Bundle, which the framework keeps when it recreates a
     * fragment, unlike plain fields.
     */
    public static MyTicketsFragment newInstance(boolean shouldHideHeader) {
        MyTicketsFragment fragment = new MyTicketsFragment();
        Bundle args = new Bundle();
        args.putBoolean(HIDE_HEADER_KEY,shouldHideHeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPresenter(MyTicketsContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException on a null presenter, so mPresenter is
        // either unset or non-null.
        mPresenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    /**
     * Needs mOrdersAdapter, which exists only after onCreateView has run setupOrdersRecyclerView.
     */
    private int getOrderCount(){
        return mOrdersAdapter.getOrdersList().size();
    }

    /**
     * Both steps are guarded because this runs from swipe-to-refresh and onActivityResult,
     * possibly before the adapter or presenter is set. The adapter is emptied first, so the reload
     * starts from an empty list.
     */
    private void refreshOrders() {
        if (null != mOrdersAdapter) {
            mOrdersAdapter.clearData();
        }
        if (null != mPresenter) {
            mPresenter.refreshOrders();
        }
    }

    /**
     * Sent through the in-process LocalBroadcastManager rather than as a system broadcast; called
     * each time loading finishes.
     */
    private void sendLoadOrdersBroadcastIntent() {
        Intent intent = new Intent("com.zalnevan.ACTION_TICKETS_LOAD");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Makes the guest-order entry text clickable; the supplied callback does nothing beyond
     * returning Unit.
     */
    private void setAccessGuestCheckOut(TextView textView) {
        GuestOrderExt.enableLink(textView,
                GuestOrderExt.createGuestOrderEntry(mContext, Color.BLACK, () -> Unit.INSTANCE));
    }

    private void setupOrdersRecyclerView() {
        mOrdersAdapter = new CurrentOrderItemAdapter(getFragContext(),new ArrayList<>());
        mOrdersAdapter.setClickListener(order -> {
            // Clicks with a null order are ignored; otherwise details open for a result, so
            // onActivityResult can reload the list.
            if(order != null){
                startActivityForResult(OrderDetailActivity.newIntent(getFragContext(),order,order.getSaleId(),true),GO_TO_ORDER_DETAILS_REQUEST_CODE);
            }
        });
        mCurrentOrderItemsRecyclerView.addItemDecoration(new VerticalSpaceDecoration(60));
        mCurrentOrderItemsRecyclerView.setAdapter(mOrdersAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getFragContext(),
                LinearLayoutManager.VERTICAL, false);
        mCurrentOrderItemsRecyclerView.setLayoutManager(layoutManager);
        // Paging is driven by scrolling. When the listener asks for more, the presenter gets the
        // number of orders already in the adapter, not the page number; for example, 20 loaded
        // orders pass 20.
        mCurrentOrderItemsRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager, 10) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (mPresenter != null) {
                    mPresenter.loadMoreOrders(getOrderCount());
                }
            }
        });
    }

    @Override
    public void addCurrentOrdersToList(List<GetCurrentOrdersResp.Order> orders) {
        // Visibility is recomputed after every batch, so the empty panel goes away once the first
        // orders arrive.
        mOrdersAdapter.addOrders(orders);
        updateOrderViewsVisibility();
    }

    @Override
    public void finishLoadingOrders() {
        // Besides the broadcast, this ends both loading indicators: the pull-to-refresh spinner
        // and the list's loading row.
        sendLoadOrdersBroadcastIntent();
        mSwipeRefreshLayout.setRefreshing(false);
        mCurrentOrderItemsRecyclerView.hideLoadingStateAdapter();
    }

    @Override
    public boolean isOffline(){
        return mOfflineMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The new presenter is not kept here. mPresenter is non-null only if setPresenter was
        // called, and subscribe is skipped otherwise.
        new MyTicketsPresenter(this,ordersDataSource);
        if (null != mPresenter) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a return from the order details screen with result code 100 reloads the list; any
        // other result leaves it as is.
        if(requestCode == GO_TO_ORDER_DETAILS_REQUEST_CODE && resultCode == 100){
            refreshOrders();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network state is sampled once per creation; onCreateView runs after this and relies on
        // the value.
        mOfflineMode = !NetworkUtils.isNetworkAvailable(getFragContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_tickets, container, false);
        mCurrentOrderItemsRecyclerView = (LoadingStateRecyclerView) root.findViewById(R.id.mytickets_recyclerview);
        mEmptyView = root.findViewById(R.id.my_tickets_empty_view);
        mEmptyViewPastOrderButton = (Button) mEmptyView.findViewById(R.id.past_order_button);
        mEmptyViewExploreEventsButton = (Button) mEmptyView.findViewById(R.id.explore_button);
        mEmptyGuestCheckoutTextView = (TextView) mEmptyView.findViewById(R.id.empty_guest_checkout_orders);

        mEmptyAllianzMessage = (TextView) mEmptyView.findViewById(R.id.empty_ticket_insurance_contact);
        mEmptyAllianzMessage.setText(TicketInsuranceUtils.Companion.getLinkSpannedEmailPhone(getString(com.zalnevan.checkout.R.string.checkout_ticket_insurance_questions)));
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.my_tickets_swipe_refresh);
        Toolbar mToolbar = (Toolbar) root.findViewById(R.id.my_tickets_toolbar);
        // Without arguments, as with the no-argument newInstance, mShouldHideHeader keeps its
        // default of false.
        if(getArguments()!= null){
            mShouldHideHeader = getArguments().getBoolean(HIDE_HEADER_KEY,false);
        }
        // When the fragment's toolbar is hidden, the hosting activity's toolbar takes the My
        // Tickets title instead.
        if(mOfflineMode || mShouldHideHeader){
            mToolbar.setVisibility(View.GONE);
            getZalneVanActivity().setupToolbar(R.string.nav_tab_my_tickets);
        }else{
            mToolbar.setVisibility(View.VISIBLE);
        }
        // Show the ticket insurance contact only when ticket insurance is enabled in config
        if(configDataStore.isShowTicketInsurance()){
            mEmptyAllianzMessage.setVisibility(View.VISIBLE);
        } else{
            mEmptyAllianzMessage.setVisibility(View.GONE);
        }

        // Must follow the view lookups above, because it configures
        // mCurrentOrderItemsRecyclerView.
        setupOrdersRecyclerView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.unsubscribe();
        }
    }

    @Override
    public boolean onFragScrollingUp() {
        if (mCurrentOrderItemsRecyclerView != null) {
            // Any fling is stopped before the smooth scroll to the top; the method always reports
            // the event as handled.
            mCurrentOrderItemsRecyclerView.stopScroll();
            mCurrentOrderItemsRecyclerView.smoothScrollToPosition(0);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the guid from the User singleton, not from the injected user field.
        trackMyTicketsScreenView(User.getInstance().getUserGuid());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These listeners use views found in onCreateView, which runs before this callback; only
        // the explore button is null-checked.
        mEmptyViewPastOrderButton.setOnClickListener(v -> HomeNavigationManager.openContentFullScreen(getFragContext(), OrderHistoryFragment.newInstance()));
        if (mEmptyViewExploreEventsButton != null) {
            mEmptyViewExploreEventsButton.setOnClickListener(v -> {
                Intent intent = new Intent(getFragContext(), HomeTabbedActivity.class);
                // Opens the tabbed home screen with displayed_tab set to 1.
                intent.putExtra("displayed_tab", 1);
                getFragContext().startActivity(intent);
            });
        }
        // Pull-to-refresh takes the same refresh path as a qualifying return from order details.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshOrders);
    }

    @Override
    public void startLoadingOrders() {
        mCurrentOrderItemsRecyclerView.showLoadingStateAdapter();
    }

    public void trackMyTicketsScreenView(String memGuid) {
        // The same guid fills both user_id and visit_guid; the screen view goes to both the UX
        // recorder and the analytics manager.
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").
                addProperty("screen_name", "mytix").addProperty("user_id", memGuid).addProperty("visit_guid", memGuid);
        uxCamTrackingHelper.trackScreenView("mytix");
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    @Override
    public void updateOrderViewsVisibility() {
        // Exactly one of the list and the empty panel is visible at a time; the guest-order link
        // is reattached each time the panel is shown.
        boolean isEmpty = mOrdersAdapter.getOrdersList().isEmpty();
        mCurrentOrderItemsRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if(mEmptyView.getVisibility() == View.VISIBLE){
            setAccessGuestCheckOut(mEmptyGuestCheckoutTextView);
        }
    }
}
