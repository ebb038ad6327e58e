/*
 * Vertical container that stacks StatusBarStep views into a progress track. Steps are added in
 * order: addInitialStep first, which discards any earlier steps, then addStep and optionally
 * addFinalStep, and the list mirrors the child views. highlightToStep colors every step up to an
 * index and marks that step as current, using the exception flag set beforehand with
 * setExceptionState.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VerticalStatusBar extends LinearLayout {
    /**
     * Kept in the same order as the child views; positions in this list are the indices passed to
     * highlightToStep.
     */
    private final List<StatusBarStep> mOrderStatusSteps = new ArrayList<>();
    private boolean mIsInExceptionState;

    public VerticalStatusBar(Context context) {
        this(context, null);
    }

    public VerticalStatusBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void clearSteps() {
        mOrderStatusSteps.clear();
        removeAllViews();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void addFinalStep(StatusBarStep finalStep) {
        // Adding a step before the initial one throws IllegalStateException.
        if (mOrderStatusSteps.size() == 0) {
            throw new IllegalStateException("Initial step should be added before adding the final one");
        }
        finalStep.setAsFinalStep();
        mOrderStatusSteps.add(finalStep);
        addView(finalStep, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addInitialStep(StatusBarStep initialStep) {
        // A new initial step discards the list and all child views, so the bar can be rebuilt from
        // scratch.
        clearSteps();
        initialStep.setAsInitialStep();
        mOrderStatusSteps.add(initialStep);
        addView(initialStep, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addStep(StatusBarStep step) {
        if (mOrderStatusSteps.size() == 0) {
            throw new IllegalStateException("Initial step has not been added to the status bar");
        }
        mOrderStatusSteps.add(step);
        addView(step, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void highlightToStep(int stepIdx) {
        // A negative or out-of-range index, or an empty bar, changes nothing.
        if (mOrderStatusSteps.size() != 0 && stepIdx < mOrderStatusSteps.size() && stepIdx >= 0) {
            for (StatusBarStep step : mOrderStatusSteps) {
                int currentStepIndex = mOrderStatusSteps.indexOf(step);
                // For example, with 4 steps and stepIdx 2, steps 0, 1 and 2 are highlighted, step
                // 2 is then made current, and step 3 is untouched. Steps beyond the index are
                // never reset, so a later call with a lower index leaves earlier highlighting in
                // place.
                if (currentStepIndex >= 0 && currentStepIndex <= stepIdx) {
                    step.highlightStep(mIsInExceptionState);
                    if (currentStepIndex == stepIdx) {
                        // Made current after being highlighted, so its grey lower lines and large
                        // dot override the highlight.
                        step.setAsCurrentStep(mIsInExceptionState);
                    }
                }
            }
        }
    }

    public void setExceptionState(boolean isInExceptionState) {
        // The flag is only stored here; visible steps change on the next highlightToStep call.
        this.mIsInExceptionState = isInExceptionState;
    }
}
