/*
 * Shows a searchable dialog that lists the states of one country and reports the tapped state to
 * the target fragment. newInstance stores a title and a country code in the arguments, and
 * onAttach casts the target fragment to StatePickerDialogListener. onCreateDialog then loads the
 * country's metadata, builds a sorted State list and hands it to StatesFilterAdapter. Each edit in
 * the search field runs the adapter's Filter, which swaps the displayed list. Tapping a row calls
 * the listener and dismisses the dialog.
 */
package com.zalnevan.contacts.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.contacts.R;
import com.zalnevan.contacts.architecture.AddressMetadataManager;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.State;
import com.zalnevan.uikit.utils.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class StatePickerFragment extends DialogFragment {
    public interface StatePickerDialogListener {
        void onStateSelected(State state);
    }

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_COUNTRY_CODE = "arg_country_code";

    private StatePickerDialogListener mListener;

    /**
     * Title and code are kept in the arguments Bundle rather than in fields, so they are available
     * again in onCreateDialog when the framework recreates the fragment.
     */
    public static StatePickerFragment newInstance(@NonNull String title, @NonNull String countryCode) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_COUNTRY_CODE, countryCode);
        StatePickerFragment statePickerDialog = new StatePickerFragment();
        statePickerDialog.setArguments(args);

        return statePickerDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Casting in onAttach means a target fragment of the wrong type fails at attach time,
            // with a message naming that fragment, rather than later when a row is tapped.
            mListener = (StatePickerDialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString()
                    + " must implement StatePickerDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Bundle bundle = getArguments();
        // The title is always set. The list part is built only when the metadata has an entry for
        // the country code, so an unknown code gives a dialog with only a title.
        builder.setTitle(bundle.getString(ARG_TITLE));

        String countryCode = bundle.getString(ARG_COUNTRY_CODE);
        AddressMetadata.CountryMetadata country = AddressMetadataManager.getInstance()
                .load().get(countryCode);

        if (country != null) {
            // The country picker layout is reused here. Its search field and its country_list
            // RecyclerView serve the state list.
            View dialogLayout = getActivity().getLayoutInflater()
                    .inflate(R.layout.dialog_country_picker, null, false);

            EditText searchEdit = dialogLayout.findViewById(R.id.search_edit_text);
            RecyclerView recyclerView = dialogLayout.findViewById(R.id.country_list);

            builder.setView(dialogLayout);

            ArrayList<State> stateList = new ArrayList<>();
            for (AddressMetadata.StateMetadata stateMetadata : country.getState().getValues()) {
                stateList.add(new State(getContext(), countryCode, stateMetadata));
            }
            // Sorting uses State's natural ordering. Filtering keeps this order because
            // getFilteredResults walks the original sorted list in sequence.
            Collections.sort(stateList);

            // The adapter is given the fragment itself so that a row tap can dismiss the dialog.
            final StatesFilterAdapter statesFilterAdapter =
                    new StatesFilterAdapter(stateList, mListener, this);
            searchEdit.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change queues a filter pass with the whole current text. Filter
                    // performs the work off the main thread and publishes the result back on it.
                    statesFilterAdapter.getFilter().filter(s);
                }
            });

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(statesFilterAdapter);
        }

        return builder.create();
    }

    /**
     * Row holder that shows one state's name. A tap passes that State to the listener, then closes
     * the dialog.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.country_text);
        }

        public void bind(@NonNull State item,
                         @NonNull StatePickerDialogListener listener,
                         @NonNull StatePickerFragment dialog) {
            mTextView.setText(item.getStateName());

            mTextView.setOnClickListener(view -> {
                listener.onStateSelected(item);

                dialog.dismiss();
            });
        }
    }

    /**
     * Holds two lists. mOriginalList is the full sorted list and is never replaced. mStateList is
     * what the rows show and is swapped by the filter. Both start as the same list object.
     */
    private class StatesFilterAdapter extends RecyclerView.Adapter<ViewHolder> implements Filterable {

        private final ArrayList<State> mOriginalList;
        private ArrayList<State> mStateList;

        private final StatePickerDialogListener mListener;
        private final StatePickerFragment mDialog;

        public StatesFilterAdapter(@NonNull ArrayList<State> stateList,
                                   @NonNull StatePickerDialogListener listener,
                                   @NonNull StatePickerFragment dialog) {
            mOriginalList = stateList;
            mStateList = stateList;

            mListener = listener;
            mDialog = dialog;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_country_picker_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.bind(mStateList.get(position), mListener, mDialog);
        }

        @Override
        public int getItemCount() {
            return mStateList.size();
        }

        /**
         * Case-insensitive substring match: the caller lowercases the constraint, and each name is
         * lowercased here with the same default locale. For example, typing "NEW" becomes "new",
         * which matches both "New York" and "New Jersey".
         */
        private ArrayList<State> getFilteredResults(String constraint) {
            ArrayList<State> filteredList = new ArrayList<>();

            for (State state : mOriginalList) {
                if (state.getStateName().toLowerCase(Locale.getDefault()).contains(constraint)) {
                    filteredList.add(state);
                }
            }

            return filteredList;
        }

        private Filter mFilter;

        @Override
        public Filter getFilter() {
            // The Filter is created on first use and cached, so every keystroke reuses the same
            // instance.
            if (mFilter != null) {
                return mFilter;
            }
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<State> filteredList;

                    // An empty query restores the full original list without scanning, so clearing
                    // the search shows every state again.
                    if (constraint.length() == 0) {
                        filteredList = mOriginalList;
                    } else {

                        String filterPattern = constraint.toString().toLowerCase(Locale.getDefault());

                        filteredList = getFilteredResults(filterPattern);
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // After the list is replaced, notifyDataSetChanged redraws all rows, and
                    // getItemCount reports the filtered size.
                    mStateList = (ArrayList<State>) results.values;
                    notifyDataSetChanged();
                }
            };
            return mFilter;
        }
    }

}
