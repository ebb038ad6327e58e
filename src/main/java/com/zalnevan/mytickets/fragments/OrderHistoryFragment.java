/*
 * Shows past orders in one list, with a progress indicator and an empty panel. It is the view half
 * of OrderHistoryContract: onActivityCreated sets the activity toolbar title, creates an
 * OrderHistoryPresenter and subscribes it. The presenter then drives startLoading,
 * addPastOrdersToList and finishLoading. Tapping an order opens its details screen, and the
 * presenter is unsubscribed in onDestroy.
 */
package com.zalnevan.mytickets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.mytickets.OrderHistoryContract;
import com.zalnevan.mytickets.OrderHistoryPresenter;
import com.zalnevan.mytickets.adapters.OrderHistoryItemAdapter;
import com.zalnevan.orders.api.GetCurrentOrdersResp;
import com.zalnevan.orders.views.OrderDetailActivity;
import com.zalnevan.zalnevan.R;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.util.List;

public class OrderHistoryFragment extends ZalneVanFragment implements OrderHistoryContract.View {

    private RecyclerView mOrderHistoryRecyclerView;
    private OrderHistoryItemAdapter mAdapter;
    private OrderHistoryContract.Presenter mPresenter;
    private View mCircularProgressBar;
    private View mOrderHistoryEmptyView;
    private OnOrderClickListener onOrderClickListener;
    private ZalneVanTrackManager zalneVanTrackManager;
    private UxCamTrackingHelper uxCamTrackingHelper;

    public OrderHistoryFragment(){
        super();
        zalneVanTrackManager = (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);
        uxCamTrackingHelper = (UxCamTrackingHelper) KoinJavaComponent.get(UxCamTrackingHelper.class);
    }

    @Override
    public void setPresenter(OrderHistoryContract.Presenter presenter) {
        // checkNotNull rejects a null presenter with NullPointerException.
        mPresenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    /**
     * Valid only after onCreateView has created the adapter.
     */
    private int getOrderCount(){
        return mAdapter.getOrdersList().size();
    }

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    private void setupRecyclerView() {
        mOrderHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getFragContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new OrderHistoryItemAdapter();
        mOrderHistoryRecyclerView.setAdapter(mAdapter);
        // Takes whatever onOrderClickListener holds at this moment, which is why onCreateView
        // assigns the listener before calling this method.
        mAdapter.setOrderClickListener(onOrderClickListener);
    }

    @Override
    public void addPastOrdersToList(List<GetCurrentOrdersResp.Order> orders){
        // Each delivery goes through setData, and visibility is then recomputed from the new
        // count.
        mAdapter.setData(orders);
        updateViewsVisibility();
    }

    @Override
    public void finishLoading() {
        mCircularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getZalneVanActivity().setupToolbar(R.string.ab_title_order_history);
        // The presenter object is not stored here; the subscribe call below requires that
        // setPresenter has already set mPresenter, and it throws NullPointerException otherwise.
        new OrderHistoryPresenter(this);
        mPresenter.subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_history, container, false);
        mOrderHistoryRecyclerView = (RecyclerView) root.findViewById(R.id.order_history_recyclerview);
        mOrderHistoryEmptyView = root.findViewById(R.id.order_history_empty_view);
        // The progress bar id comes from the orders module's resources, not this app's R.
        mCircularProgressBar= root.findViewById(com.zalnevan.orders.R.id.progress_bar);
        onOrderClickListener = order -> {
            // Null orders are ignored. Details open without requesting a result, so coming back
            // does not reload this list.
            if(order != null) {
                startActivity(OrderDetailActivity.newIntent(getFragContext(), order, order.getSaleId(), false));
            }
        };
        setupRecyclerView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike in the tickets list, there is no null check, so mPresenter must have been set by
        // onActivityCreated.
        mPresenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks a screen view on every resume, using the guid from the User singleton.
        trackMyTicketsPastScreenView(User.getInstance().getUserGuid());
    }

    @Override
    public void startLoading() {
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    public void trackMyTicketsPastScreenView(String memGuid)
    {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").
                addProperty("screen_name", "mytix_order_past").addProperty("user_id", memGuid).addProperty("visit_guid", memGuid);
        uxCamTrackingHelper.trackScreenView("mytix_order_past");
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    @Override
    public void updateViewsVisibility() {
        // Zero orders shows the empty panel and hides the list; any other count does the reverse.
        boolean isEmpty = (getOrderCount()==0);
        mOrderHistoryRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mOrderHistoryEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }
}
