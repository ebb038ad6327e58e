/*
 * Lists the user's active price alerts and opens an event or an alert detail screen from a tapped
 * row. onCreateView finds the list, progress bar and empty view stub, onViewCreated attaches the
 * adapter, and every onResume fetches the alerts again while showing the progress bar. On success,
 * expired alerts are filtered out and the rest go to the adapter, or the empty view is shown when
 * none remain; a failed call also shows the empty view. The click handlers rebuild an Event from
 * the tapped alert's fields before starting the next screen.
 */
package com.zalnevan.profile.pricealerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Venue;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.pricealerts.PriceAlertActivity;
import com.zalnevan.pricealerts.R;
import com.zalnevan.pricealerts.adapters.PriceAlertManagerAdapter;
import com.zalnevan.pricealerts.api.GetBFNPriceAlertsResp;
import com.zalnevan.pricealerts.api.PriceAlertServices;
import com.zalnevan.pricealerts.ext.BFNPriceAlertsExtKt;
import com.zalnevan.pricealerts.listeners.PriceAlertListener;
import com.zalnevan.pricealerts.models.BFNPriceAlerts;
import com.zalnevan.pricealerts.models.PriceAlert;

import java.math.BigDecimal;
import java.util.List;

public class PriceAlertsManagerFragment extends ZalneVanFragment {

    /**
     * Created in onViewCreated; both click handlers read the tapped alert from its list by
     * position.
     */
    private PriceAlertManagerAdapter priceAlertAdapter;
    private RecyclerView mPriceAlertsRecyclerView;
    private View mCircularProgressBar;
    /**
     * Stub for the empty state layout, inflated only the first time it is needed.
     */
    private ViewStub mEmptyViewStub;

    private void hideProgressDialog(){
        mCircularProgressBar.setVisibility(View.GONE);
    }

    private void inflateEmptyView() {
        // A stub keeps a parent only until inflated, since inflating swaps it out of the layout;
        // later calls just set visibility, which a ViewStub passes on to the view it inflated.
        if (mEmptyViewStub.getParent() != null) {
            mPriceAlertsRecyclerView.setVisibility(View.GONE);
            mEmptyViewStub.setLayoutResource(R.layout.price_alert_empty_layout);
            mEmptyViewStub.inflate();
        } else {
            mEmptyViewStub.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getFragContext());
        mPriceAlertsRecyclerView.setLayoutManager(layoutManager);
        priceAlertAdapter = new PriceAlertManagerAdapter(getFragContext(), new PriceAlertListener() {
            @Override
            public void onButtonClick(int position) {
                // Fills only the event fields needed to open it; the alert's description also
                // serves as the event name.
                BFNPriceAlerts bfnPriceAlerts = priceAlertAdapter.getList().get(position);
                Event event = new Event();
                event.setId(bfnPriceAlerts.getEventId());
                event.setDescription(bfnPriceAlerts.getDescription());
                event.setName(bfnPriceAlerts.getDescription());
                event.setEventDateLocal(bfnPriceAlerts.getEventDateLocal());
                openEvent(event,bfnPriceAlerts);
            }

            @Override
            public void onPriceAlertClick(int position) {
                BFNPriceAlerts bfnPriceAlerts = priceAlertAdapter.getList().get(position);
                Event event = new Event();
                event.setId(bfnPriceAlerts.getEventId());
                event.setDescription(bfnPriceAlerts.getDescription());
                event.setName(bfnPriceAlerts.getDescription());
                event.setEventDateLocal(bfnPriceAlerts.getEventDateLocal());
                // Unlike the button handler, this one also attaches a venue made from the alert's
                // venue name, city and state.
                Venue venue =  new Venue();
                venue.setName(bfnPriceAlerts.getVenueName());
                venue.setCity(bfnPriceAlerts.getCity());
                venue.setState(bfnPriceAlerts.getState());
                event.setVenue(venue);
                // The alert goes to the next screen as Gson JSON text rather than as an object.
                startActivity(PriceAlertActivity.newIntent(getFragContext(), event, ZalneVanGson.getInstance().toJson(bfnPriceAlerts),0,bfnPriceAlerts.getPerformerImageURL(),false));
            }
        });
        mPriceAlertsRecyclerView.setAdapter(priceAlertAdapter);
    }

    private void makeGetAllPriceAlertsAPICall(){
        showProgressDialog();
        PriceAlertServices.getAllBFNPriceAlerts(this, new SHApiResponseListener<GetBFNPriceAlertsResp>() {
            @Override
            public void onSuccess(GetBFNPriceAlertsResp getBFNPriceAlertsResp) {
                List<BFNPriceAlerts> activePriceAlerts = getBFNPriceAlertsResp.getResults().getActivePriceAlerts();
                // Expired alerts are dropped before the empty check, so a response holding only
                // expired alerts shows the empty view.
                activePriceAlerts = BFNPriceAlertsExtKt.filterExpiredAlerts(activePriceAlerts);

                if(activePriceAlerts == null || activePriceAlerts.isEmpty()) {
                    inflateEmptyView();
                } else {
                    // Hides an empty view left over from an earlier resume that found no alerts.
                    mEmptyViewStub.setVisibility(View.GONE);
                    mPriceAlertsRecyclerView.setVisibility(View.VISIBLE);
                    priceAlertAdapter.addPriceAlerts(activePriceAlerts);
                    priceAlertAdapter.notifyDataSetChanged();
                }

                // The progress bar is hidden on both paths, once the list or the empty view is
                // settled.
                hideProgressDialog();
            }

            @Override
            public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                inflateEmptyView();
                hideProgressDialog();
            }
        });
    }

    public static PriceAlertsManagerFragment newInstance() {
        PriceAlertsManagerFragment priceAlertsManagerFragment = new PriceAlertsManagerFragment();
        priceAlertsManagerFragment.setArguments(new Bundle());
        return priceAlertsManagerFragment;
    }

    private void openEvent(Event event, BFNPriceAlerts bFNPriceAlerts){
            // Round-trips the alert through JSON so Gson maps the fields it shares with PriceAlert
            // onto a new PriceAlert.
            String priceAlertJson = ZalneVanGson.getInstance().toJson(bFNPriceAlerts);
            PriceAlert alert = ZalneVanGson.getInstance().fromJson(priceAlertJson, PriceAlert.class);
            // When no PriceAlert comes back, the event opens from the alert's quantity, top ticket
            // price and zones instead.
            if(alert != null){
                getFragContext().startActivity(EventActivity.newIntent(getFragContext(),event.getId(), alert));
            }
            else{
                int quantity = bFNPriceAlerts.getQuantity();
                BigDecimal maxTicketPrice = bFNPriceAlerts.getMaxTicketPrice().getAmount();
                List<String> zones = bFNPriceAlerts.getZones();
                getFragContext().startActivity(EventActivity.newIntent(getFragContext(),event.getId(),quantity, null,maxTicketPrice,zones, true));
            }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the toolbar title once the host activity exists.
        getZalneVanActivity().setupToolbar(R.string.ab_title_profile_price_alerts);
    }

    private void showProgressDialog(){
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.fragment_price_alert_manager, container, false);
        mPriceAlertsRecyclerView = (RecyclerView) baseView.findViewById(R.id.price_alert_recyclerview);
        mCircularProgressBar = baseView.findViewById(R.id.progress_bar);
        mEmptyViewStub = (ViewStub)baseView.findViewById(R.id.price_alert_empty_view);
        return baseView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the alerts again.
        makeGetAllPriceAlertsAPICall();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is created here, after onCreateView has found the RecyclerView it is
        // attached to.
        initRecyclerView();
    }
}
