package com.zalnevan.util.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.zalnevan.R;

/**
 * The empty state of a list: an image and a message saying nothing was found.
 */
public class NoResultsView extends LinearLayout {

    private TextView mMessage;

    public NoResultsView(Context context) {
        super(context);
        init();
    }

    public NoResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.no_results, this, true);
        mMessage = findViewById(R.id.no_result_message);
    }

    /**
     * Shows the generic "no results" message.
     */
    public void showNoResultMessage() {
        mMessage.setText(com.zalnevan.core.R.string.global_no_result_message);
    }

    /**
     * Sets the message of a search's empty results: it names the query searched for.
     */
    public void setupForSearchResults(String query) {
        if (TextUtils.isEmpty(query)) {
            showNoResultMessage();
        } else {
            mMessage.setText(getContext().getString(R.string.no_event_result, query));
        }
    }
}
