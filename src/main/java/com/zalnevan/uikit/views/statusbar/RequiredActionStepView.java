/*
 * Single row that shows one required action title. All three constructors end in init, which
 * inflates the row layout directly into this FrameLayout and keeps a reference to its title view
 * for setActionTitle.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;

public class RequiredActionStepView extends FrameLayout {

    private AppCompatTextView mRequiredActionTitle;

    public RequiredActionStepView(@NonNull Context context) {
        this(context, null);
    }

    public RequiredActionStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequiredActionStepView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated views as children of this view, which is why
        // findViewById on the next line can find the title.
        LayoutInflater.from(getContext()).inflate(R.layout.required_action_step_view, this, true);
        mRequiredActionTitle = findViewById(R.id.required_action_title);
    }

    public void setActionTitle(String actionTitle) {
        mRequiredActionTitle.setText(actionTitle);
    }
}
