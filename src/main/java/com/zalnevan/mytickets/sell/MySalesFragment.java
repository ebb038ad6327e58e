/*
 * Shows the seller's sales as a paged list: the first page is asked for once the activity exists,
 * and each later page is asked for when scrolling reaches the last row. Every request goes through
 * loadSales, and mLoading and mLastPageLoaded stop requests from repeating. mSalesListener appends
 * each page to mSales, and mAdapter draws rows from that same list. When a sale id is given, the
 * listener keeps asking for pages until that sale appears, then opens its details. If an empty
 * page arrives first, it shows a not-found dialog instead.
 */
package com.zalnevan.mytickets.sell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalnevan.api.domains.sales.GetMySalesResp;
import com.zalnevan.api.domains.sales.SalesServices;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.sell.models.Sale;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The seller's sales, newest first, a page at a time (the next page loads when the list is scrolled to
 * its end). A row opens the sale's details; given a sale id, that sale's details open once it is found.
 */
public class MySalesFragment extends ZalneVanFragment {
    private static final String ARG_SALE_ID = "arg_sale_id";

    /**
     * Grows only by appending pages. Its size is the offset for the next request: with 40 sales
     * shown, the next call asks from 40.
     */
    private final List<Sale> mSales = new ArrayList<>();
    private ListView mSalesList;
    private View mNoSalesView;
    private View mProgressBar;
    /**
     * The sale to open once it is loaded, or null. It is set to null once handled, found or not,
     * so later pages never reopen it.
     */
    private String mTargetSaleId;
    /**
     * Set in loadSales and cleared in onResponse. While it is set, further loadSales calls do
     * nothing.
     */
    private boolean mLoading;
    /**
     * Becomes true when a page comes back empty, which stops all further loading.
     */
    private boolean mLastPageLoaded;

    public static MySalesFragment newInstance() {
        return new MySalesFragment();
    }

    public static MySalesFragment newInstance(String saleId) {
        MySalesFragment fragment = new MySalesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SALE_ID, saleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as from the no-argument newInstance, no sale is targeted.
        mTargetSaleId = getArguments() != null ? getArguments().getString(ARG_SALE_ID) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_sales, container, false);
        mSalesList = view.findViewById(R.id.seller_sales_list);
        mNoSalesView = view.findViewById(R.id.no_sales_view);
        mProgressBar = view.findViewById(R.id.progress_bar);
        // mAdapter is a field initialised when the fragment is constructed, so it already exists
        // here.
        mSalesList.setAdapter(mAdapter);
        // The list has no header views, so the click position indexes mSales directly.
        mSalesList.setOnItemClickListener((parent, row, position, id) -> openSale(mSales.get(position)));
        mSalesList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView list, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView list, int first, int visible, int total) {
                // Fires whenever the last row is in view. For example, first 15 + visible 5 >=
                // total 20 triggers it. It fires often, and loadSales ignores repeats. When total
                // is 0, the list is still empty, and the first page comes from onActivityCreated
                // instead.
                if (total > 0 && first + visible >= total) {
                    loadSales();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mSales belongs to the fragment, not the view. A view rebuilt from the back stack shows
        // the sales already loaded instead of asking for the first page again.
        if (mSales.isEmpty()) {
            loadSales();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getZalneVanActivity().setupToolbar(R.string.ab_title_my_sales);
    }

    /** Asks for the page that starts after the sales already shown, unless one is on its way or the last came. */
    private void loadSales() {
        if (mLoading || mLastPageLoaded) {
            return;
        }
        mLoading = true;
        mProgressBar.setVisibility(View.VISIBLE);
        SalesServices.getMySales(this, mSales.size(), mSalesListener);
    }

    private void openSale(Sale sale) {
        HomeNavigationManager.openContent(getZalneVanActivity(), MySalesDetailsFragment.newInstance(sale));
    }

    private final SHApiResponseListener<GetMySalesResp> mSalesListener = new SHApiResponseListener<GetMySalesResp>() {
        @Override
        public void onSuccess(GetMySalesResp response) {
            List<Sale> page = response.getSales().getSale();
            // An empty page marks the end, so the last real page costs one extra request.
            mLastPageLoaded = page.isEmpty();
            mSales.addAll(page);
            mAdapter.notifyDataSetChanged();
            mNoSalesView.setVisibility(mSales.isEmpty() ? View.VISIBLE : View.GONE);
            if (mTargetSaleId != null) {
                String saleId = mTargetSaleId;
                // The whole of mSales is searched, not just the new page.
                for (Sale sale : mSales) {
                    if (TextUtils.equals(sale.getSaleId(), saleId)) {
                        mTargetSaleId = null;
                        openSale(sale);
                        return;
                    }
                }
                if (!mLastPageLoaded) {
                    // Posted so that the call runs after this callback returns. mLoading is
                    // cleared only in onResponse, so a direct call would be skipped if that had
                    // not run yet.
                    mSalesList.post(MySalesFragment.this::loadSales);
                    return;
                }
                // Reached only after an empty page, with the sale never found.
                mTargetSaleId = null;
                new ZalneVanAlertDialog.Builder(getFragContext())
                        .message(R.string.deep_linking_sale_not_found)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show();
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            if (!isActivityAttached()) {
                return;
            }
            new ZalneVanAlertDialog.Builder(getFragContext())
                    .message(com.zalnevan.core.R.string.global_no_response_message)
                    .positive(com.zalnevan.core.R.string.global_ok, null)
                    .negative(com.zalnevan.core.R.string.global_alert_dialog_retry, (dialog, which) -> loadSales())
                    .show();
        }

        @Override
        public void onResponse() {
            mLoading = false;
            mProgressBar.setVisibility(View.GONE);
        }
    };

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mSales.size();
        }

        @Override
        public Sale getItem(int position) {
            return mSales.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position stands in as the id; clicks read mSales by position.
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_row, parent, false);
                // The holder is kept in the row's tag so recycled rows reuse it instead of looking
                // their views up again.
                row.setTag(new SaleHolder(row, parent.getContext()));
            }
            ((SaleHolder) row.getTag()).setData(getItem(position), false);
            return row;
        }
    };
}
