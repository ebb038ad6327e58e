/*
 * Screen that searches performers by keyword and lists them with PerformerListAdapter.
 * onCreateView inflates the list and the empty-state view. onActivityCreated, which Android calls
 * after it, reads the arguments, starts one suggestion request per adapter, and wires row clicks
 * to LandingActivity. The response listener fills the adapter, switches between the list and
 * no-results views, and dismisses the progress dialog. Sign-in results come back through
 * onAuthenticationSucceeded, which lets the adapter finish a follow started while signed out.
 */
package com.zalnevan.explore.performers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.models.Performer;
import com.zalnevan.inventory.api.GetSearchSuggestionResp;
import com.zalnevan.inventory.api.SearchSuggestServices;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.AlertDialogUtils;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

public class PerformerListFragment extends ZalneVanFragment implements AuthenticationCallback {

    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_SELL_REDIRECT = "redirect_sell";
    private ListView mListView;
    private PerformerListAdapter mPerformerAdapter;
    private LinearLayout mNoResultsView;
    /**
     * False unless the two-argument newInstance passed true; it chooses the
     * LandingActivity.newIntent overload that carries the sell flag.
     */
    private boolean mIsRedirectToSell;
    private final SHApiResponseListener<GetSearchSuggestionResp> mGetPerformerSuggestionListener
            = new SHApiResponseListener<GetSearchSuggestionResp>() {

        @Override
        public void onSuccess(GetSearchSuggestionResp response) {
            // Filled first so the list already holds rows when it becomes visible; the empty check
            // uses the reported total, not the size of the returned list.
            mPerformerAdapter.setItems(response.getPerformers());
            if (response.getTotalPerformersFound() == 0) {
                mNoResultsView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNoResultsView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            AlertDialogUtils.showUnknownErrorDialog(PerformerListFragment.this.getFragContext());
        }

        @Override
        public void onResponse() {
            // Dismisses the dialog shown in onActivityCreated before the request; neither
            // onSuccess nor onFailure does this.
            ZalneVanProgressDialog.getInstance().dismissDialog();
        }
    };

    public static PerformerListFragment newInstance(String query, boolean isRedirect) {
        PerformerListFragment fragment = new PerformerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, query);
        bundle.putBoolean(KEY_SELL_REDIRECT, isRedirect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves the sell flag out, so getBoolean later reads false.
     */
    public static PerformerListFragment newInstance(String query) {
        PerformerListFragment fragment = new PerformerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_KEYWORD, query);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No arguments: the keyword stays null and the search runs with a null keyword.
     */
    public static PerformerListFragment newInstance() {
        return new PerformerListFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String keyword = null;
        if (getArguments() != null) {
            keyword = getArguments().getString(KEY_KEYWORD);
            mIsRedirectToSell = getArguments().getBoolean(KEY_SELL_REDIRECT);
        }
        // The adapter field survives view recreation, so the request and progress dialog fire only
        // the first time; later passes reattach the existing adapter.
        if (mPerformerAdapter == null) {
            mPerformerAdapter = new PerformerListAdapter(getActivity(), this);
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
            SearchSuggestServices.getPerformers(this, keyword, 100,
                    mGetPerformerSuggestionListener);
        }
        mListView.setAdapter(mPerformerAdapter);

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Performer performer = (Performer) mPerformerAdapter.getItem(position);
            // getLandingType switches on the String, so a performer whose type is null makes that
            // switch throw a NullPointerException.
            int type = getLandingType(performer.getType());
            if (mIsRedirectToSell) {
                startActivity(LandingActivity.newIntent(getFragContext(), type,
                        performer.getId(), mIsRedirectToSell));
            } else {
                startActivity(LandingActivity.newIntent(getFragContext(), type, performer.getId()));
            }
        });

        getFragContext().setupToolbar(R.string.ab_title_performers);
    }

    @Override
    public void onAuthenticationSucceeded(int requestCode) {
        // 1001 is the request code the adapter sets on every star, so other sign-in results are
        // ignored here.
        if (requestCode == 1001 && mPerformerAdapter != null) {
            mPerformerAdapter.onAuthSuccess();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.explore_performer_list, container,
                false);
        mListView = (ListView) root.findViewById(R.id.performer_list);
        mNoResultsView = (LinearLayout) root.findViewById(R.id.no_results_view);
        return root;
    }

    // Maps a performer type to its landing type; anything else is 0
    private int getLandingType(String type) {
        // E.g. "category" gives 3 and "grouping" gives 2; the match is case-sensitive, so
        // "Category" falls through to 0.
        switch (type){
            case "category":
                return 3;
            case "grouping":
                return 2;
        }
        return 0;
    }
}
