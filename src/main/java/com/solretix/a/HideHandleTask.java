package com.solretix.a;

import android.view.View;
import android.view.WindowManager;

// Re-enables the form controls, hides the busy view and lets touches through again.
final class HideHandleTask implements Runnable {
    private static int stateSlot;
    private static int nextState = 1;
    private FormActivity owner;

    HideHandleTask(FormActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void run() {
        // -2 - ~x equals x - 1, so this is stateSlot + 67. With stateSlot 0 it gives 67, which is
        // odd.
        int i = -2 - ~(stateSlot + 68);
        nextState = i % 128;
        // Leaving this block skips the button. Its enabled state is set only when submitButtonOf is
        // non-null and isSubmitEnabled returns true, and the parity of i3 picks true or false.
        buttonCheck: {
            if (i % 2 == 0) {
                FormButton button = FormActivity.submitButtonOf(this.owner);
                int i1 = 0 / 0;
                if (button == null) {
                    break buttonCheck;
                }
            } else if (FormActivity.submitButtonOf(this.owner) == null) {
                break buttonCheck;
            }
            int state1 = stateSlot;
            int i1 = state1 & 71;
            int i2 = i1 - ~(state1 ^ 71 | i1) - 1;
            nextState = i2 % 128;
            if (i2 % 2 == 0) {
                boolean submitEnabled = FormActivity.isSubmitEnabled(this.owner);
                int i3 = 52 / 0;
                if (!submitEnabled) {
                    break buttonCheck;
                }
            } else if (!FormActivity.isSubmitEnabled(this.owner)) {
                break buttonCheck;
            }
            int state2 = stateSlot;
            int i3 = ((state2 ^ 51 | state2 & 51) << 1) - (~state2 & 51 | state2 & ~51);
            nextState = i3 % 128;
            if (i3 % 2 == 0) {
                FormActivity.submitButtonOf(this.owner).setEnabled(false);
            } else {
                FormActivity.submitButtonOf(this.owner).setEnabled(true);
            }
        }
        // This is the same "01" gate as in ShowHandleTask, and a null from uiTypeOf throws here
        // too.
        if (FormActivity.uiTypeOf(this.owner).equals("01")) {
            int state1 = stateSlot;
            int i1 = state1 & 25;
            int i2 = (state1 | 25) & ~i1;
            int i3 = -(-(i1 << 1));
            int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
            nextState = i4 % 128;
            if (i4 % 2 == 0) {
                FormActivity.entryFieldOf(this.owner).setFocusable(false);
            } else {
                FormActivity.entryFieldOf(this.owner).setFocusable(true);
            }
            int next = nextState;
            int i5 = next ^ 75;
            int i6 = (next & 75 | i5) << 1;
            int i7 = -i5;
            stateSlot = (((i6 | i7) << 1) - (i6 ^ i7)) % 128;
        }
        // With GONE the busy view also gives up its layout space.
        FormActivity.progressViewOf(this.owner).setVisibility(View.GONE);
        // Clears FLAG_NOT_TOUCHABLE set by ShowHandleTask, so the window receives touch events
        // again.
        this.owner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        FormActivity.cancelControlOf(this.owner).setEnabled(true);
        int state3 = stateSlot;
        // (a & b) + (a | b) equals a + b, so i8 is state3 + 23.
        int i8 = (state3 & 23) + (state3 | 23);
        nextState = i8 % 128;
        if (i8 % 2 == 0) {
            throw null;
        }
    }
}
