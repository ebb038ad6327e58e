/*
 * A FrameLayout that inflates a layout holding one text view and fills it from the
 * optionSmallTitleText XML attribute at construction. Every constructor runs init, so the text
 * view is always bound before either setTitle overload can be called.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.sell.R;

public class OptionTileSmall extends FrameLayout {
    private AppCompatTextView mTitleTextView;

    public OptionTileSmall(Context context) {
        super(context);
        init(null);
    }

    public OptionTileSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OptionTileSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public OptionTileSmall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Inflating with this as the parent attaches the layout's views directly to this tile, so
     * findViewById can find the text view straight after. When attrs is null, as in the code-only
     * constructor, no attribute value is found and the title stays empty.
     */
    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.option_tile_small, this);
        mTitleTextView = this.findViewById(R.id.tile_text_view);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionTileSmall, 0, 0);

        try {
            mTitleTextView.setText(a.getString(R.styleable.OptionTileSmall_optionSmallTitleText));
        } finally {
            // Recycling in finally returns the TypedArray even if setText throws.
            a.recycle();
        }
    }


    /**
     * Here the int is a string resource id that the text view resolves itself, so an id that is
     * not a string resource fails when it is looked up.
     */
    public void setTitle(int title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }
}
