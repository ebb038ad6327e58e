/*
 * Reports a release of the back key to a listener before the input method gets the key, for
 * example while the soft keyboard is open. The listener only observes the key: the event is always
 * passed on to the superclass afterwards.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

public class BackAwareEditText extends TextInputEditText {

    public interface BackPressedListener {
        void onImeBack(BackAwareEditText editText);
    }

    private BackPressedListener mOnImeBack;

    public BackAwareEditText(Context context) {
        super(context);
    }

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This fires once per press, on the release only. With no listener set, nothing is
        // reported.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && mOnImeBack != null) {
            mOnImeBack.onImeBack(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressedListener(BackPressedListener mOnImeBack) {
        this.mOnImeBack = mOnImeBack;
    }
}
