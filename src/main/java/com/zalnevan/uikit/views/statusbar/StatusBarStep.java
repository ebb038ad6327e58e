/*
 * Base view for one step of a vertical progress track: connecting lines above and below a dot, a
 * title, optional info, check-here and more-details buttons, and a content area filled from a
 * ViewStub. Construction inflates the shared step layout and then calls inflateMainContent, which
 * subclasses override to fill the stub with their own layout and look up its views.
 * VerticalStatusBar drives the state methods, using setAsInitialStep or setAsFinalStep when steps
 * are added and highlightStep and setAsCurrentStep when progress is shown.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;
import com.zalnevan.uikit.views.TextStyle;

public class StatusBarStep extends LinearLayout {
    private View mStepTopLine;
    private ImageView mStepDotSmall;
    private ImageView mStepDotLarge;
    private ImageView mInfo;
    protected View mStepBottomLine;
    protected View mStepLine;
    private AppCompatTextView mStepTitle;
    /**
     * A ViewStub inflates only once; after the first inflate it leaves the hierarchy, so a second
     * inflate of the same stub throws.
     */
    protected ViewStub mViewStub;
    /**
     * Root of the layout inflated from the stub; subclasses set it in their own
     * inflateMainContent, and the base hides it in setAsFinalStep.
     */
    protected View mInflatedContent;
    protected View mCheckHereView;
    private AppCompatButton mCheckHereButton;
    protected View mMoreDetailsView;
    private AppCompatButton mMoreDetailsButton;

    public StatusBarStep(Context context) {
        this(context, null);
    }

    public StatusBarStep(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarStep(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.status_bar_step, this, true);
        mStepTopLine = findViewById(R.id.step_top_line);
        mStepDotSmall = findViewById(R.id.step_dot_small);
        mStepDotLarge = findViewById(R.id.step_dot_large);
        mInfo = findViewById(R.id.info);
        mStepBottomLine = findViewById(R.id.step_bottom_line);
        mStepLine = findViewById(R.id.step_line);
        mStepTitle = findViewById(R.id.step_title);
        mViewStub = findViewById(R.id.step_content_stub);
        mCheckHereView = findViewById(R.id.check_delivered);
        mCheckHereButton = findViewById(R.id.check_here_button);
        mMoreDetailsView = findViewById(R.id.more_details);
        mMoreDetailsButton = findViewById(R.id.more_details_button);
        // This runs during construction, before subclass constructor bodies and field
        // initializers, so overrides may rely only on the views found above and on their own
        // inflated layout.
        inflateMainContent();
    }

    public void hideTitle() {
        mStepTitle.setVisibility(GONE);
    }

    protected void highlightStep(boolean isExceptionState) {
        // The exception state uses yellow lines and a yellow dot; otherwise teal lines and a green
        // dot.
        int integerColor = isExceptionState ? R.color.uikit_yellow : R.color.uikit_teal;
        int dotImageResourceId = isExceptionState ? R.drawable.circle_step_yellow : R.drawable.circle_step_green;
        mStepTopLine.setBackgroundColor(getResources().getColor(integerColor));
        mStepBottomLine.setBackgroundColor(getResources().getColor(integerColor));
        mStepLine.setBackgroundColor(getResources().getColor(integerColor));
        // Highlighted steps show the small colored dot; the large dot is shown by
        // setAsCurrentStep.
        mStepDotLarge.setVisibility(GONE);
        mStepDotSmall.setVisibility(VISIBLE);
        mStepDotSmall.setImageResource(dotImageResourceId);
    }

    protected void inflateMainContent() {
        mViewStub.setLayoutResource(R.layout.status_bar_empty_content);
        mInflatedContent = mViewStub.inflate();
    }

    protected void setAsCurrentStep(boolean isExceptionState) {
        mStepTitle.setTextColor(getResources().getColor(R.color.uikit_grey6));
        mStepTitle.setTypeface(TextStyle.getCustomTypeface(TextStyle.ROBOTO_MEDIUM, this.getContext()));
        mStepDotLarge.setImageResource(isExceptionState ? R.drawable.ic_status_error : R.drawable.ic_status_on);
        mStepDotLarge.setVisibility(VISIBLE);
        mStepDotSmall.setVisibility(GONE);
        // When this runs after highlightStep, the grey here overrides the highlight color on the
        // lines below the dot, so the colored track stops at the current step.
        mStepBottomLine.setBackgroundColor(getResources().getColor(R.color.uikit_grey2));
        mStepLine.setBackgroundColor(getResources().getColor(R.color.uikit_grey2));
    }

    protected void setAsFinalStep() {
        // The base final step hides both its trailing line and its content; subclasses override
        // this to keep their content visible.
        mStepBottomLine.setVisibility(INVISIBLE);
        mInflatedContent.setVisibility(View.GONE);
    }

    protected void setAsInitialStep() {
        // Nothing comes before the initial step, so its upper connecting line is hidden.
        mStepTopLine.setVisibility(INVISIBLE);
    }

    public void setCheckHereButton(OnClickListener clickListener) {
        // The check-here and more-details areas are made visible only by these setters.
        mCheckHereView.setVisibility(View.VISIBLE);
        mCheckHereButton.setOnClickListener(clickListener);
    }

    public void setInfoButton(OnClickListener clickListener) {
        mInfo.setVisibility(VISIBLE);
        mInfo.setOnClickListener(clickListener);
    }

    public void setMoreDetailsButton(String buttonText, OnClickListener clickListener) {
        mMoreDetailsView.setVisibility(View.VISIBLE);
        mMoreDetailsButton.setText(buttonText);
        mMoreDetailsButton.setOnClickListener(clickListener);
    }

    public void setTitle(CharSequence title) {
        mStepTitle.setText(title);
    }
}
