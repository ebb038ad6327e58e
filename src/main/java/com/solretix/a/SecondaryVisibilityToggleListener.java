/*
 * Each click flips the activity's secondary section: a visible section becomes GONE with the
 * collapse caret on its header, and any other visibility becomes VISIBLE with the expand caret.
 * The static counters, shared by all instances, are only stepped modulo 128.
 */
package com.solretix.a;

import com.zalnevan.orders.R;

import android.view.View;

// Toggles a second section between shown and hidden and swaps the end icon of its header.
final class SecondaryVisibilityToggleListener implements View.OnClickListener {
    private static int stateSlot;
    private static int nextState = 1;
    private FormActivity owner;

    SecondaryVisibilityToggleListener(FormActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        int next = nextState;
        int i = next ^ 17;
        stateSlot = (((next & 17 | i) << 1) - i) % 128;
        // INVISIBLE counts as hidden here, so a click shows the section.
        if (FormActivity.secondarySectionOf(this.owner).getVisibility() == View.VISIBLE) {
            int next1 = nextState;
            int i1 = next1 & 49;
            int i2 = -(-(next1 | 49));
            stateSlot = ((i1 ^ i2) + ((i2 & i1) << 1)) % 128;
            FormActivity.secondarySectionOf(this.owner).setVisibility(View.GONE);
            // The caret sits on the end side, which follows layout direction; the zeros leave the
            // other three sides without drawables.
            FormActivity.secondaryHeaderOf(this.owner).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.caret_collapse, 0);
            int next2 = nextState;
            stateSlot = (((next2 ^ 91 | next2 & 91) << 1) - ~-(~next2 & 91 | next2 & ~91) - 1) % 128;
            // Returning keeps the show branch below from running.
            return;
        }
        FormActivity.secondarySectionOf(this.owner).setVisibility(View.VISIBLE);
        FormActivity.secondaryHeaderOf(this.owner).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.caret_expand, 0);
        int state = stateSlot;
        int i1 = state & 71;
        int i2 = state ^ 71 | i1;
        int i3 = (i1 & i2) + (i2 | i1);
        nextState = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }
}
