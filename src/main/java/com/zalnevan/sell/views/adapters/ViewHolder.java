/*
 * Holds one section row. bind writes the section name into the row's text view and sets a click
 * listener that reports that section to the adapter's listener. Setting it replaces the listener
 * left from the row's previous binding when the view is recycled.
 */
package com.zalnevan.sell.views.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.inventory.models.VenueConfigurationMetadata;
import com.zalnevan.sell.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

class ViewHolder extends RecyclerView.ViewHolder  {
    private final TextView mTextView;

    public ViewHolder(View v) {
        super(v);
        mTextView = v.findViewById(R.id.section_text);
    }

    public void bind(final VenueConfigurationMetadata.SeatingSection section,
                     final SectionAdapter.SectionAdapterListener listener) {
        mTextView.setText(section.getName());
        mTextView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onSectionSelected(section);
            }
        });
    }
}
