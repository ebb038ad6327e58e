/*
 * Supplies performer suggestions to an auto-complete field. getFilter builds a Filter whose
 * performFiltering calls the suggestion service synchronously on the filter's worker thread.
 * publishResults then runs on the main thread and replaces the performer list that the adapter's
 * getters read. The field shows each performer's name as a row and, once a suggestion is chosen,
 * as its text.
 */
package com.zalnevan.uikit.views.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnevan.core.models.Performer;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.views.search.api.PerformerSuggestionServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Performer suggestions for the search card's query field. The filter asks the suggest endpoint
 * for the typed term on the filter's worker thread; each row shows a performer's name.
 */
public class SearchSuggestionsAdapter extends BaseAdapter implements Filterable {
    private final LayoutInflater mInflater;
    /**
     * Replaced as a whole by each published result; nothing here modifies it in place.
     */
    private List<Performer> mPerformers = new ArrayList<>();

    public SearchSuggestionsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPerformers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPerformers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a performer from one result to the
        // next.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. Otherwise it inflates the row layout without
        // attaching it, because the list attaches it itself.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.search_suggestion_list_item, parent, false);
        ((TextView) view.findViewById(R.id.item_title)).setText(mPerformers.get(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<Performer> performers = new ArrayList<>();
                // An empty or null term skips the request and publishes an empty list.
                if (!TextUtils.isEmpty(constraint)) {
                    try {
                        // The suggest call sends the term as it is, so it is encoded here.
                        performers = PerformerSuggestionServices.getSuggestedPerformersSync(
                                URLEncoder.encode(constraint.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this exception
                        // does not occur in practice; it is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                }
                results.values = performers;
                results.count = performers.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mPerformers = (List<Performer>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This string is what the field writes into its text when a suggestion is picked:
                // the performer's name.
                return ((Performer) resultValue).getName();
            }
        };
    }
}
