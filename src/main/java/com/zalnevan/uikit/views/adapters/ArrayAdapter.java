/*
 * Maps flat list positions onto sections for ListView. Each section takes one header position
 * followed by getCountForSection(section) item positions. getCount, isSectionHeader,
 * getSectionForPosition and getPositionInSectionForPosition each walk the sections from the first
 * one. The BaseAdapter overrides route through them to the abstract per-section getters, and
 * headers get their own view type and are disabled.
 */
package com.zalnevan.uikit.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter of sections: each section is a header row followed by its items. Subclasses give
 * the sections and their items; the flat list positions (headers included) are worked out here.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract T getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Drops the data; subclasses clear what they hold, then call this.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 counts each section's header. Sections of 2 and 0 items give a header at 0,
            // items at 1–2 and a header at 3, so 4 positions in all.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Header rows carry no item, so they give null here and -1 from getItemId.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView recycle header and item views separately. The convertView
        // handed to each getter therefore came from that same kind of row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    /**
     * With sections of 2 and 0 items, positions 0 and 3 are headers. Position 5 passes every
     * section start and returns false.
     */
    public boolean isSectionHeader(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (position == start) {
                return true;
            }
            if (position < start) {
                return false;
            }
            start += getCountForSection(section) + 1;
        }
        return false;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        // Positions outside every section fall back to section 0.
        return 0;
    }

    /**
     * The item's index within its section; -1 for a header row.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position >= start && position < end) {
                // With sections of 2 and 0 items, position 2 gives start 0 and end 3, so the
                // result is 2 − 0 − 1 = 1, the second item. Out-of-range positions give 0.
                return position - start - 1;
            }
            start = end;
        }
        return 0;
    }
}
