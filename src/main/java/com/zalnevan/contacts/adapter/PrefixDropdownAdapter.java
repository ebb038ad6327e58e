/*
 * Backs a spinner with Pair items. getView and getDropDownView both delegate to getCustomView,
 * whose popUp flag picks which half of the pair becomes the row text.
 */
package com.zalnevan.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.util.Pair;

import java.util.List;

/**
 * The open dropdown shows Pair.first, and the closed spinner shows Pair.second.
 */
public class PrefixDropdownAdapter extends ArrayAdapter<Pair> {

    /**
     * The layout given to super is the one getCustomView inflates, though the overrides below
     * build every row themselves.
     */
    public PrefixDropdownAdapter(Context context, List<Pair> items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(true, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(false, position, convertView, parent);
    }

    private View getCustomView(boolean popUp, int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; the cast below relies on this layout's root being a
        // TextView.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item,
                parent, false);

        Pair currentItem = getItem(position);

        // Pair is raw, so both halves must hold CharSequence values or the cast throws
        // ClassCastException.
        if (popUp) {
            ((TextView) row).setText((CharSequence) currentItem.first);
        } else {
            ((TextView) row).setText((CharSequence) currentItem.second);
        }

        return row;
    }
}
