/*
 * Status bar step whose content area is a vertical list of clickable required actions. The content
 * layout is inflated into the base class stub during construction. setRequiredActions rebuilds the
 * list from a map, with one RequiredActionStepView per entry, and reports each click through
 * OnRequiredActionClickListener with that entry's key and the step index.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.ViewUtils;

import java.util.Map;

public class ActionsRequiredStatusBarStep extends StatusBarStep {
    /**
     * Assigned in inflateMainContent, which runs inside the superclass constructor; adding an
     * initializer to this field would reset it to that value afterwards.
     */
    private LinearLayout mActionsContainer;

    public ActionsRequiredStatusBarStep(Context context) {
        super(context);
    }

    @Override
    public void inflateMainContent() {
        mViewStub.setLayoutResource(R.layout.status_bar_actions_required_content);
        mInflatedContent = mViewStub.inflate();
        // The inflated root must itself be a LinearLayout; any other root fails here with
        // IllegalStateException.
        try {
            mActionsContainer = (LinearLayout) mInflatedContent;
        } catch (ClassCastException ex) {
            throw new IllegalStateException("This step requires the parent layout to be a LinearLayout");
        }
    }

    @Override
    protected void setAsFinalStep() {
        // Unlike the base version, the content stays visible and only the connecting lines are
        // hidden.
        mStepBottomLine.setVisibility(INVISIBLE);
        mStepLine.setVisibility(INVISIBLE);
    }

    public void setRequiredActions(Map<String, String> actionsRequiredMap, final int stepIndex,
                                   final OnRequiredActionClickListener requiredActionClickListener) {
        // Clearing first makes repeated calls replace the list instead of appending to it; an
        // empty map leaves the container empty.
        mActionsContainer.removeAllViews();
        int counter = 0;
        // Rows appear in the map's entrySet iteration order.
        for (Map.Entry<String, String> action : actionsRequiredMap.entrySet()) {
            counter++;
            final int pos = counter;
            final RequiredActionStepView requiredAction = new RequiredActionStepView(getContext());
            requiredAction.setActionTitle(action.getValue());
            requiredAction.setOnClickListener(v -> requiredActionClickListener.onRequiredActionClick(action.getKey(),
                    stepIndex));
            mActionsContainer.addView(requiredAction, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacers go only between rows: with 3 actions, positions 1 and 2 get a spacer after
            // them and position 3 does not, giving action, space, action, space, action.
            if(pos != actionsRequiredMap.size()) {
                Space spacer = new Space(getContext());
                // 8dp is converted to pixels and truncated to an int.
                mActionsContainer.addView(spacer, ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) ViewUtils.dipToPixels(getContext(), 8));
            }
        }
    }

    public interface OnRequiredActionClickListener {
        void onRequiredActionClick(String actionKey, int stepIndex);
    }
}
