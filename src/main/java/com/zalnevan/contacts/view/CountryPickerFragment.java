/*
 * Shows a dialog that lists the countries from a string array resource, sorted, and filters them
 * as the user types in a search box. The caller creates it with newInstance and must call
 * setOnClickListener before the dialog is created, since onCreateDialog hands the current listener
 * to the adapter. Each keystroke runs the adapter's Filter, which swaps the shown list. Tapping a
 * row passes the view id and the country to the listener and dismisses the dialog.
 */
package com.zalnevan.contacts.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.contacts.R;
import com.zalnevan.contacts.models.Country;
import com.zalnevan.uikit.utils.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CountryPickerFragment extends DialogFragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_ID = "arg_id";
    private CountryPickerDialogListener mListener;
    private int mViewId = -1;

    public static CountryPickerFragment newInstance(int id, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_ID, id);
        CountryPickerFragment fragment = new CountryPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No id is stored, so the listener later receives 0 as the view id.
     */
    public static CountryPickerFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        CountryPickerFragment fragment = new CountryPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getArguments().getString(ARG_TITLE));
        // Bundle.getInt returns 0 when the key is missing, so the -1 start value is replaced even
        // for the title-only newInstance.
        mViewId = getArguments().getInt(ARG_ID);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_country_picker, null, false);
        final EditText searchEditText = dialogView.findViewById(R.id.search_edit_text);
        final RecyclerView listView = dialogView.findViewById(R.id.country_list);

        builder.setView(dialogView);
        String[] countries = getResources().getStringArray(R.array.billing_country_array);
        ArrayList<Country> countriesList = new ArrayList<>();

        for (String countryName : countries) {
            countriesList.add(new Country(getActivity(), countryName));
        }
        // Sorting relies on Country's natural ordering.
        Collections.sort(countriesList);

        // The listener is captured here; a later setOnClickListener call does not reach this
        // adapter.
        final CountriesFilterAdapter adapter = new CountriesFilterAdapter(countriesList, mListener, this);

        searchEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change filters again from the full list, not from the current results.
                adapter.getFilter().filter(charSequence);
            }
        });

        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);

        return builder.create();
    }

    public void setOnClickListener(CountryPickerDialogListener listener) {
        mListener = listener;
    }

    public interface CountryPickerDialogListener {
        void onCountrySelected(int viewId, Country country);
    }

    private class CountriesFilterAdapter extends RecyclerView.Adapter<ViewHolder> implements Filterable {

        /**
         * mCountryList is what the rows show. It starts as the same object as mOriginalList and
         * only publishResults replaces it; mOriginalList is never replaced.
         */
        private ArrayList<Country> mCountryList;
        private final ArrayList<Country> mOriginalList;
        private final CountryPickerDialogListener mListener;
        private final CountryPickerFragment mDialog;
        private Filter mFilter;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(mCountryList.get(position), mListener, mDialog);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_country_picker_row, parent, false);

            return new ViewHolder(itemView);
        }

        public CountriesFilterAdapter(ArrayList<Country> originalList, CountryPickerDialogListener listener,  CountryPickerFragment dialog) {
            mOriginalList = originalList;
            mCountryList = mOriginalList;
            mListener = listener;
            mDialog = dialog;
        }

        /**
         * The constraint must already be lowercased. The match is a case-insensitive substring
         * test, so "ger" matches "Germany", "Algeria" and "Niger".
         */
        private ArrayList<Country> getFilteredResults(String constraint) {
            ArrayList<Country> results = new ArrayList<>();

            for (Country country : mOriginalList) {
                if (country.getCountryName().toLowerCase(Locale.US).contains(constraint)) {
                    results.add(country);
                }
            }
            return results;
        }

        @Override
        public Filter getFilter() {
            // Created lazily once and reused for every query.
            if (mFilter == null) mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An empty query returns the original list object itself. Android runs
                    // performFiltering off the main thread, and it reads only mOriginalList.
                    ArrayList<Country> filteredList = (charSequence.length() == 0)
                            ? mOriginalList : getFilteredResults(charSequence.toString().toLowerCase(Locale.US));

                    Filter.FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Android runs publishResults on the main thread. The cast holds because
                    // performFiltering always stores an ArrayList of Country.
                    mCountryList = (ArrayList<Country>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
            return mFilter;
        }

        @Override
        public int getItemCount() {
            return mCountryList.size();
        }
    }

    /**
     * As an inner class it reads the fragment's mViewId when the row is tapped.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.country_text);
        }

        public void bind(final Country country, final CountryPickerDialogListener listener, final CountryPickerFragment dialog) {
            mTextView.setText(country.getCountryName());
            // The listener is optional, but the dialog is dismissed on every tap.
            mTextView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCountrySelected(mViewId, country);
                }
                dialog.dismiss();
            });
        }
    }
}
