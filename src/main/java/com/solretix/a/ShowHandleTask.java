package com.solretix.a;

import android.view.View;
import android.view.WindowManager;

// Disables the form controls, shows the busy view and blocks touches on the window.
final class ShowHandleTask implements Runnable {
    private static int stateSlot;
    private static int nextState = 1;
    private FormActivity owner;

    ShowHandleTask(FormActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        int state = stateSlot;
        // Equals state + 123 reduced mod 128. With state 0 it gives 123.
        nextState = (((state | 123) << 1) - (state ^ 123)) % 128;
        // The button is disabled only when submitButtonOf is non-null and isSubmitEnabled returns true.
        if (FormActivity.submitButtonOf(this.owner) != null) {
            int next = nextState;
            int i = (next ^ 52) + ((next & 52) << 1) - 1;
            stateSlot = i % 128;
            if (i % 2 != 0) {
                FormActivity.isSubmitEnabled(this.owner);
                throw null;
            }
            if (FormActivity.isSubmitEnabled(this.owner)) {
                int next1 = nextState;
                int i1 = next1 & 19;
                int i2 = -(-(next1 ^ 19 | i1));
                stateSlot = ((i1 ^ i2) + ((i2 & i1) << 1)) % 128;
                FormActivity.submitButtonOf(this.owner).setEnabled(false);
                int next2 = nextState;
                int i3 = next2 & 121;
                int i4 = next2 ^ 121 | i3;
                stateSlot = (((i3 | i4) << 1) - (i4 ^ i3)) % 128;
            }
        }
        // A null from uiTypeOf would throw here. Focusability of the input changes only for
        // "01", and the parity of i2 picks the value.
        if (FormActivity.uiTypeOf(this.owner).equals("01")) {
            int next = nextState;
            int i = next & ~51 | ~next & 51;
            int i1 = -(-((next & 51) << 1));
            int i2 = (i ^ i1) + ((i1 & i) << 1);
            stateSlot = i2 % 128;
            if (i2 % 2 != 0) {
                FormActivity.entryFieldOf(this.owner).setFocusable(true);
            } else {
                FormActivity.entryFieldOf(this.owner).setFocusable(false);
            }
            int next1 = nextState;
            stateSlot = (((next1 | 8) << 1) - (next1 ^ 8) - 1) % 128;
        }
        FormActivity.cancelControlOf(this.owner).setEnabled(false);
        FormActivity.progressViewOf(this.owner).setVisibility(View.VISIBLE);
        // The window stops receiving touch events until HideHandleTask clears
        // FLAG_NOT_TOUCHABLE.
        this.owner.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        int state1 = stateSlot;
        int i = state1 & 69;
        nextState = (i - ~-(-(state1 ^ 69 | i)) - 1) % 128;
    }
}
