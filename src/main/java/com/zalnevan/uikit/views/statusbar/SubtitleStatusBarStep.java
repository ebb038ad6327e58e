/*
 * Status bar step whose content is a subtitle with a separator below it, inflated into the base
 * stub during construction; setSubtitle fills in the text.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;

public class SubtitleStatusBarStep extends StatusBarStep {
    /**
     * Assigned in inflateMainContent from the superclass constructor, so these fields must stay
     * without initializers.
     */
    private AppCompatTextView mSubtitleTextView;
    private View mStepSeparator;

    public SubtitleStatusBarStep(Context context) {
        super(context);
    }

    @Override
    public void inflateMainContent() {
        mViewStub.setLayoutResource(R.layout.status_bar_subtitle_content);
        mInflatedContent = mViewStub.inflate();
        mSubtitleTextView = findViewById(R.id.step_subtitle);
        mStepSeparator = findViewById(R.id.step_separator);
    }

    @Override
    protected void setAsFinalStep() {
        // As the final step it hides both lines and the separator but keeps the subtitle visible,
        // unlike the base version, which hides the content.
        mStepBottomLine.setVisibility(INVISIBLE);
        mStepLine.setVisibility(INVISIBLE);
        mStepSeparator.setVisibility(GONE);
    }

    public void setSubtitle(String subtitle) {
        mSubtitleTextView.setText(subtitle);
    }
}
