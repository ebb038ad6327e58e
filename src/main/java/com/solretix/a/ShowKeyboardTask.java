/*
 * Raises the soft keyboard for the form's entry field, using the activity reached through the
 * FocusChangeListener that posted this task; nothing is requested when the input_method service
 * returns null.
 */
package com.solretix.a;

import android.view.inputmethod.InputMethodManager;

// Asks the input method manager to show the soft keyboard for the form input.
final class ShowKeyboardTask implements Runnable {
    private static int stateSlot;
    private static int nextState = 1;
    private FocusChangeListener owner;

    ShowKeyboardTask(FocusChangeListener focusChangeListener) {
        this.owner = focusChangeListener;
    }

    @Override
    public final void run() {
        int state = stateSlot;
        // It is replaced by 0 when the sum i is odd.
        int flags = InputMethodManager.SHOW_IMPLICIT;
        nextState = ((state ^ 46) + ((state & 46) << 1) - 1) % 128;
        InputMethodManager inputMethodManager = (InputMethodManager) FormActivity.contextRefOf(this.owner.owner)
                .get().getSystemService("input_method");
        if (inputMethodManager != null) {
            // On a first run, stateSlot 0 gives nextState 45, so i is 168; it is even,
            // SHOW_IMPLICIT is kept and stateSlot becomes 40.
            int i = nextState + 123;
            stateSlot = i % 128;
            FormEditText editText;
            if (i % 2 != 0) {
                editText = FormActivity.entryFieldOf(this.owner.owner);
                flags = 0;
            } else {
                editText = FormActivity.entryFieldOf(this.owner.owner);
            }
            // Flags 0 makes this an explicit request rather than an implicit one.
            inputMethodManager.showSoftInput(editText, flags);
        }
        int next = nextState;
        stateSlot = ((next & 81) + (next | 81)) % 128;
    }
}
