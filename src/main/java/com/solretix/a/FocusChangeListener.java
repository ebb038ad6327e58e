/*
 * Raises the soft keyboard when the form's entry field gains focus while it is enabled and
 * focusable, by posting a ShowKeyboardTask. The two static counters are shared by every instance
 * and are only stepped modulo 128.
 */
package com.solretix.a;

import android.view.View;

// Opens the soft keyboard when the enabled, focusable input gains focus.
final class FocusChangeListener implements View.OnFocusChangeListener {
    private static int stateSlot;
    private static int nextState = 1;
    final FormActivity owner;

    FocusChangeListener(FormActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int next = nextState;
        int i = next & 71;
        int i1 = ((next | 71) & ~i) - ~-(-(i << 1)) - 1;
        stateSlot = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        // Losing focus or a disabled field does nothing, and the field is read through
        // FormActivity on each call.
        if (hasFocus && FormActivity.entryFieldOf(this.owner).isEnabled()) {
            int next1 = nextState;
            int i2 = next1 & 77;
            stateSlot = (i2 + (next1 ^ 77 | i2)) % 128;
            if (FormActivity.entryFieldOf(this.owner).isFocusable()) {
                // Posting defers the request until the field's message queue runs it; the task
                // reaches the activity through this listener's owner field.
                FormActivity.entryFieldOf(this.owner).post(new ShowKeyboardTask(this));
                stateSlot = (-2 - ~(nextState + 20)) % 128;
            }
        }
        int state = stateSlot;
        int i2 = (state ^ 80) + ((state & 80) << 1);
        int i3 = ~i2 + (i2 << 1);
        nextState = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }
}
