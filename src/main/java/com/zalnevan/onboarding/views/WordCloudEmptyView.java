/*
 * A RelativeLayout that fills itself from the word_cloud_empty_view layout. Each of its three
 * constructors does this the same way, so it looks the same whether built in code or from XML.
 */
package com.zalnevan.onboarding.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalnevan.zalnevan.R;

public class WordCloudEmptyView extends RelativeLayout {
    public WordCloudEmptyView(Context context) {
        super(context);
        init();
    }

    public WordCloudEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordCloudEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated views as children of this view.
        inflater.inflate(R.layout.word_cloud_empty_view, this, true);
    }
}
