package com.zalnevan.sell.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.sell.R;

/**
 * One step of the listing overview (delivery, details, pricing ...): its step label, a title, a
 * summary and a state. The state ("disabled", "enabled", "completed") decides whether the tile
 * can be tapped and how it looks.
 */
public class StatusTile extends FrameLayout {

    public static final String TYPE_DISABLED = "disabled";
    public static final String TYPE_COMPLETED = "completed";

    private AppCompatTextView mStepTextView;
    private AppCompatTextView mTitleTextView;
    private AppCompatTextView mContentTextView;
    private String mType = TYPE_DISABLED;

    public StatusTile(Context context) {
        super(context);
        init(null);
    }

    public StatusTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.status_tile, this);
        mStepTextView = findViewById(R.id.step_title_text_view);
        mTitleTextView = findViewById(R.id.tile_title_text_view);
        mContentTextView = findViewById(R.id.content_text_view);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StatusTile, 0, 0);
        try {
            mStepTextView.setText(a.getString(R.styleable.StatusTile_stepText));
            mTitleTextView.setText(a.getString(R.styleable.StatusTile_titleText));
            mContentTextView.setText(a.getString(R.styleable.StatusTile_contentText));
            String type = a.getString(R.styleable.StatusTile_type);
            setType(type != null ? type : TYPE_DISABLED);
        } finally {
            a.recycle();
        }
    }

    public void setStep(int step) {
        mStepTextView.setText(step);
    }

    public void setTitle(int title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setContent(int content) {
        mContentTextView.setText(content);
    }

    public void setContent(CharSequence content) {
        mContentTextView.setText(content);
    }

    /**
     * A disabled tile is dimmed and ignores taps; any other state is tappable.
     */
    public void setType(String type) {
        mType = type;
        setAlpha(TYPE_DISABLED.equals(type) ? 0.5f : 1f);
    }

    @Override
    public boolean performClick() {
        // A disabled step is shown but can't be opened yet.
        return !TYPE_DISABLED.equals(mType) && super.performClick();
    }

    public String getType() {
        return mType;
    }
}
