/*
 * Shows the full venue policies list on its own screen, backed by VenuePoliciesAdapter.
 * newInstance serializes the policies to JSON in the fragment arguments, and onCreate parses them
 * back. onCreateView finds the ListView, and onActivityCreated sets the toolbar title and attaches
 * the adapter. The framework calls these in that order, so both the list and the ListView exist by
 * the time the adapter is built.
 */
package com.zalnevan.landings.venue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Venue;
import com.zalnevan.zalnevan.R;

import java.util.List;

public class VenuePoliciesFragment extends ZalneVanFragment {

    private ListView mVenuePolicyListView;
    private List<Venue.Policy> mVenuePolicyList;
    private static final String ARG_POLICIES_LIST = "arg_policies_list";

    public static VenuePoliciesFragment newInstance(List<Venue.Policy> venuePolicyList) {
        VenuePoliciesFragment venuePoliciesFragment = new VenuePoliciesFragment();
        Bundle args = new Bundle();
        // Stored as a JSON string in the arguments bundle, so the list is still available when the
        // fragment is recreated.
        args.putString(ARG_POLICIES_LIST, ZalneVanGson.getInstance().toJson(venuePolicyList));
        venuePoliciesFragment.setArguments(args);
        return venuePoliciesFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFragContext().setupToolbar(R.string.venue_policies_and_amenities);

        mVenuePolicyListView.setAdapter(new VenuePoliciesAdapter(getFragContext(), mVenuePolicyList, mVenuePolicyListView));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The TypeToken passes the generic List<Venue.Policy> type to Gson. getArguments holds the
        // policies only when the fragment was built by newInstance.
        mVenuePolicyList = ZalneVanGson.getInstance().fromJson(getArguments().getString(ARG_POLICIES_LIST), new TypeToken< List<Venue.Policy> >(){}.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.venue_policies, container, false);

        mVenuePolicyListView = view.findViewById(R.id.venue_policy_listview);
        return view;
    }

}
