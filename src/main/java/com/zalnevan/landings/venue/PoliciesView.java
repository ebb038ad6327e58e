/*
 * Renders up to three venue policies as tappable rows, each of which expands or collapses its
 * description. A see-all link appears when more policies exist. setPolicies copies the given list,
 * rebuilds the rows from scratch and decides the link's visibility. The link opens
 * VenuePoliciesFragment with the full copied list.
 */
package com.zalnevan.landings.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.core.models.Venue;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.zalnevan.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Displays a venue policies section, including see all link and click-to-expand behavior on each
 * item.
 */
public class PoliciesView extends LinearLayout {

    /**
     * The maximum number of policy items to render.
     */
    private static final int MAX_DISPLAYABLE_ITEMS = 3;

    private final LinearLayout mPoliciesContainer;
    private final View mPoliciesSeeAllView;

    /**
     * The list of policies to be displayed in this view.
     */
    private final List<Venue.Policy> mPolicies = new ArrayList<>();

    /**
     * Reads mPolicies at click time, so it opens the list from the latest setPolicies call.
     */
    private final OnClickListener mSeeAllPoliciesClickListener = v -> HomeNavigationManager.openContentFullScreen(
            getContext(), VenuePoliciesFragment.newInstance(mPolicies));


    public PoliciesView(Context context) {
        this(context, null);
    }

    public PoliciesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoliciesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_policies, this);

        mPoliciesContainer = findViewById(R.id.policies_linear_layout);
        mPoliciesSeeAllView = findViewById(R.id.policies_see_all);
    }

    /**
     * Sets the list of venue policies which will be displayed in this view.
     */
    public void setPolicies(List<Venue.Policy> policies) {
        // Copies the elements into the view's own list, so later changes to the caller's list do
        // not reach the see-all screen.
        mPolicies.clear();
        mPolicies.addAll(policies);
        // Removes rows from a previous call, so repeated calls do not stack rows.
        mPoliciesContainer.removeAllViews();

        // For example, 5 policies give 3 rows and 2 policies give 2 rows.
        int itemsDisplayed = Math.min(mPolicies.size(), MAX_DISPLAYABLE_ITEMS);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < itemsDisplayed; i++) {
            final Venue.Policy policy = mPolicies.get(i);

            View policyItemView = inflater.inflate(R.layout.item_policy, this, false);

            AppCompatTextView policyNameTv = policyItemView.findViewById(R.id.policy_name);
            AppCompatTextView policyDescription = policyItemView.findViewById(R.id.policy_description);

            // Splits the name at camel-case boundaries, joins the parts with spaces and
            // capitalizes the first letter, so "parkingInfo" becomes "Parking Info".
            policyNameTv.setText(StringUtils.capitalize(StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(policy.getName()), " ")));
            policyDescription.setText(SpanUtils.fromHtmlNoUnderlines(getContext(), policy.getDescription()));

            // Toggles the description. Its starting visibility comes from the item layout.
            policyItemView.setOnClickListener(v -> {
                View view = v.findViewById(R.id.policy_description);
                if (view.getVisibility() == VISIBLE) {
                    view.setVisibility(GONE);
                } else {
                    view.setVisibility(VISIBLE);
                }
            });

            mPoliciesContainer.addView(policyItemView);
            // A divider is added after every row, including the last one.
            inflater.inflate(com.zalnevan.uikit.R.layout.layout_event_item_divider, mPoliciesContainer);
        }

        // Add see all action
        if (mPolicies.size() > itemsDisplayed) {
            // The link shows only when some policies were left out. Four policies give 3 rows plus
            // the link; exactly 3 give no link.
            mPoliciesSeeAllView.setVisibility(VISIBLE);
            mPoliciesSeeAllView.setOnClickListener(mSeeAllPoliciesClickListener);
        } else {
            mPoliciesSeeAllView.setVisibility(GONE);
            mPoliciesSeeAllView.setOnClickListener(null);
        }
    }
}
