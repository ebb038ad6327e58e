/*
 * Backs a ListView of venue policies, one row per policy, where tapping a name toggles its
 * description. Rows are recycled through the view-holder pattern. getView inflates a row and its
 * VenuePolicyHolder only when no convertView is given, then always rebinds through setData, which
 * resets the row to collapsed. On expand, the holder posts a setSelection on the hosting ListView
 * so the opened row is scrolled to.
 */
package com.zalnevan.landings.venue;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnevan.architecture.util.SpanUtils;
import com.zalnevan.core.models.Venue;
import com.zalnevan.zalnevan.R;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class VenuePoliciesAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself rather than a copy, and getCount and getView read from it
     * directly.
     */
    private final List<Venue.Policy> mVenuePolicyList;
    private final LayoutInflater mInflater;
    /**
     * Needed so a row can scroll itself into view when its description is expanded.
     */
    private final ListView mHostingListView;

    @Override
    public Venue.Policy getItem(int position) {
        return mVenuePolicyList.get(position);
    }

    public VenuePoliciesAdapter(Activity activity, List<Venue.Policy> list, ListView listView) {
        mVenuePolicyList = list;
        mHostingListView = listView;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mVenuePolicyList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than policy identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VenuePolicyHolder holder;
        // A null convertView means there is no row to reuse, so a new row and holder are created
        // and the holder is stored as the tag. Otherwise the tag's holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.venue_policy_row, parent, false);
            holder = new VenuePolicyHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (VenuePolicyHolder) convertView.getTag();
        }
        // Rebinding runs for new and recycled rows alike.
        holder.setData(convertView.getContext(), mVenuePolicyList.get(position), position);
        return convertView;

    }

    class VenuePolicyHolder {
        private final TextView venuePolicyView;
        private final TextView venuePolicyDescriptionView;

        /**
         * The open state belongs to the row view. setData resets it, so it does not carry over
         * when the row is rebound to another position.
         */
        private boolean isDescriptionOpened = false;
        private int position;

        /**
         * The position argument is only an initial value, because setData overwrites it on every
         * bind.
         */
        VenuePolicyHolder(View row, final int position) {
            this.position = position;
            venuePolicyView = row.findViewById(R.id.policy);
            venuePolicyDescriptionView = row.findViewById(R.id.description);

            // Each tap flips the flag and the visibility together, so they stay in step.
            venuePolicyView.setOnClickListener(v -> {
                if (isDescriptionOpened) {
                    venuePolicyDescriptionView.setVisibility(View.GONE);
                    isDescriptionOpened = false;
                } else {
                    venuePolicyDescriptionView.setVisibility(View.VISIBLE);
                    isDescriptionOpened = true;
                    // Read the current bound position, which changes when the row is recycled
                    mHostingListView.post(() -> mHostingListView.setSelection(this.position));
                }
            });
        }

        /**
         * Rebinds the holder to a new position and collapses the description.
         */
        private void setData(Context context, Venue.Policy policy, int position) {
             this.position = position;
            isDescriptionOpened = false;
            venuePolicyDescriptionView.setVisibility(View.GONE);
            // For the name "parkingInfo" the parts are "parking" and "Info". They are joined as
            // "Parking Info", and the uppercase step below turns that into "PARKING INFO".
            String[] keyName = StringUtils.splitByCharacterTypeCamelCase(policy.getName());
            // Reads element 0 unguarded, so the array from splitByCharacterTypeCamelCase must not be empty. The parts are
            // trimmed and rejoined with single spaces.
            StringBuilder keyStr = new StringBuilder(StringUtils.capitalize(keyName[0].trim()));
            for (int i = 1; i < keyName.length; i++) {
                keyStr.append(" ").append(keyName[i].trim());
            }
            // Uppercases with the device's default locale, so the result can differ between
            // locales.
            venuePolicyView.setText(keyStr.toString().toUpperCase(Locale.getDefault()));
            venuePolicyDescriptionView.setText(SpanUtils.fromHtmlNoUnderlines(context, policy.getDescription()));
            // LinkMovementMethod makes links in the HTML description respond to taps.
            venuePolicyDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

}
