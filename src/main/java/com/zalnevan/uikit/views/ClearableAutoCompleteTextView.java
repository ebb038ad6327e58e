/*
 * Wraps an auto-complete text field and a clear button inflated from one layout. The button is
 * shown only while the field holds text, and tapping it empties the field. After the first layout
 * pass, the field's right padding is widened so that typed text does not run under the button.
 * Callers reach the inner field through getTextView, and they can swap the button's icon or remove
 * the button.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.utils.ViewUtils;

public class ClearableAutoCompleteTextView extends FrameLayout {

    private final ImageView mClearButton;
    private final AutoCompleteTextView mTextView;

    public ClearableAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.clearable_textview, this, true);
        mTextView = findViewById(R.id.clearable_text_view);
        mClearButton = findViewById(R.id.clear_button);
        // Setting empty text triggers the text watcher below, which then hides the button again.
        mClearButton.setOnClickListener(view -> mTextView.setText(""));

        // Reserve room on the right of the text for the clear button plus a margin on each side
        final float margin =  ViewUtils.getScaledPixels(10, context);
        // The padding needs the button's measured width, which exists only after layout. The
        // listener removes itself on its first call, so the padding is set exactly once. For
        // example, a 48 px button with a scaled margin of 20 px gives a right padding of 48 + 40 =
        // 88.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CompatibilityUtils.removeGlobalLayoutListener(getViewTreeObserver(), this);
                getAutoCompleteTextView().setPadding(
                        getAutoCompleteTextView().getPaddingLeft(),
                        getAutoCompleteTextView().getPaddingTop(),
                        (int) (getClearButton().getMeasuredWidth() + margin * 2),
                        getAutoCompleteTextView().getPaddingBottom());
            }
        });

        mTextView.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // Any text shows the button, and empty text hides it with INVISIBLE.
                if(text.isEmpty()){
                    getClearButton().setVisibility(INVISIBLE);
                }else{
                    getClearButton().setVisibility(VISIBLE);
                }
            }
        });
    }

    private ImageView getClearButton(){
        return mClearButton;
    }

    private AutoCompleteTextView getAutoCompleteTextView(){
        return mTextView;
    }

    /**
     * Removes the click action and the image, then takes the button out of the layout with GONE.
     */
    public void disableCloseButton(){
        mClearButton.setOnClickListener(null);
        mClearButton.setImageResource(0);
        mClearButton.setVisibility(GONE);
    }

    public AutoCompleteTextView getTextView() {
        return mTextView;
    }

    /**
     * Only the image changes; the button's visibility still follows whether the field holds text.
     */
    public void setCloseButtonIcon(int drawableRes){
        mClearButton.setImageResource(drawableRes);
    }
}
