/*
 * Each click flips the activity's main section: a visible section becomes GONE with the collapse
 * caret on its header, and any other state becomes VISIBLE with the expand caret. It follows the
 * same steps as SecondaryVisibilityToggleListener for the other section.
 */
package com.solretix.a;

import com.zalnevan.orders.R;

import android.view.View;

// Toggles a section between shown and hidden and swaps the end icon of its header.
final class VisibilityToggleListener implements View.OnClickListener {
    private static int stateSlot;
    private static int nextState = 1;
    private FormActivity owner;

    VisibilityToggleListener(FormActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        int next = nextState;
        // The counters are static, so every instance shares them; on the first click nextState 1
        // gives stateSlot 1 + 61 = 62.
        stateSlot = ((next & 61) + (next | 61)) % 128;
        if (FormActivity.sectionOf(this.owner).getVisibility() == View.VISIBLE) {
            int next1 = nextState;
            int i = next1 & ~27 | ~next1 & 27;
            int i1 = (next1 & 27) << 1;
            stateSlot = ((i & i1) + (i1 | i)) % 128;
            FormActivity.sectionOf(this.owner).setVisibility(View.GONE);
            FormActivity.sectionHeaderOf(this.owner).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.caret_collapse, 0);
            int next2 = nextState;
            int i2 = next2 & 83;
            int i3 = (next2 ^ 83 | i2) << 1;
            int i4 = -((next2 | 83) & ~i2);
            stateSlot = ((i3 ^ i4) + ((i4 & i3) << 1)) % 128;
            // Returning skips the show branch.
            return;
        }
        FormActivity.sectionOf(this.owner).setVisibility(View.VISIBLE);
        // The expand caret goes on the end side, next to the section that is now visible.
        FormActivity.sectionHeaderOf(this.owner).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.caret_expand, 0);
        int state = stateSlot;
        nextState = ((state ^ 25) + ((state & 25) << 1)) % 128;
    }
}
