package com.zalnevan.uikit.views.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The query field of a SearchCardView: an auto-complete field that knows the card it belongs to.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {
    private SearchCardView mSearchView;

    public SearchAutoComplete(Context context) {
        super(context);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setSearchView(SearchCardView searchView) {
        mSearchView = searchView;
    }

    SearchCardView getSearchView() {
        return mSearchView;
    }
}
