/*
 * Inflates the tile's layout and sets it up from XML attributes. With optionOnlyTitle, the title
 * goes to a separate title-only view and the two-line views are hidden; otherwise the title and
 * content go to the two-line views. setTitle writes both title views so either form shows it, and
 * setContent hides the content line whenever the text is empty.
 */
package com.zalnevan.sell.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.sell.R;

/**
 * A tappable choice in the sell flows: a title, an optional content line under it and an arrow.
 * With optionOnlyTitle only the title is shown.
 */
public class OptionTile extends FrameLayout {

    /** Called when the content line (a link, e.g. "learn more") is tapped. */
    public interface OnContentClickListener {
        void onContentClick();
    }

    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mContentTextView;
    private AppCompatTextView mOnlyTitleTextView;
    private View mArrowView;

    public OptionTile(Context context) {
        super(context);
        init(null);
    }

    public OptionTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OptionTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.option_tile, this);
        mTitleTextView = findViewById(R.id.tile_title_text_view);
        mContentTextView = findViewById(R.id.content_text_view);
        mOnlyTitleTextView = findViewById(R.id.tile_only_title_text_view);
        mArrowView = findViewById(R.id.right_arrow_image_view);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OptionTile, 0, 0);
        try {
            // Defaults to false, so a tile without the attribute, or one built with null attrs,
            // uses the two-line form.
            boolean onlyTitle = a.getBoolean(R.styleable.OptionTile_optionOnlyTitle, false);
            String title = a.getString(R.styleable.OptionTile_optionTitleText);
            if (onlyTitle) {
                mOnlyTitleTextView.setText(title);
                mOnlyTitleTextView.setVisibility(VISIBLE);
                mTitleTextView.setVisibility(GONE);
                mContentTextView.setVisibility(GONE);
            } else {
                mTitleTextView.setText(title);
                // Goes through setContent so that a missing content attribute, read as null, hides
                // the line instead of leaving an empty gap.
                setContent(a.getString(R.styleable.OptionTile_optionContentText));
            }
        } finally {
            a.recycle();
        }
    }

    public void setTitle(int title) {
        setTitle(getContext().getString(title));
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
        // Both title views are written, so the call works in whichever form init chose.
        mOnlyTitleTextView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleTextView.getText();
    }

    public void setContent(int content) {
        setContent(getContext().getString(content));
    }

    public void setContent(CharSequence content) {
        mContentTextView.setText(content);
        // Null and empty text both hide the line, and any other text shows it; for example, ""
        // gives GONE.
        mContentTextView.setVisibility(content == null || content.length() == 0 ? GONE : VISIBLE);
    }

    public void setContentColor(int color) {
        mContentTextView.setTextColor(color);
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        // The click is set on the content line only; the tile as a whole takes its own click
        // listener through setOnClickListener.
        mContentTextView.setOnClickListener(v -> listener.onContentClick());
    }

    public void showArrow() {
        mArrowView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        mArrowView.setVisibility(GONE);
    }
}
