/*
 * Hides and shows a floating action button from a RecyclerView's scroll deltas.
 * attachToRecyclerView adds a scroll listener to the list. That listener hides the button on a
 * downward scroll and shows it on an upward one, then passes each callback on to the caller's
 * optional listener with the same arguments.
 */
package com.zalnevan.uikit.views.FloatingActionButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button that follows a list's scrolling: it hides while the list scrolls down
 * and comes back when it scrolls up.
 */
public class NestedScrollingAwareFloatingActionButton extends FloatingActionButton {

    public NestedScrollingAwareFloatingActionButton(@NonNull Context context) {
        super(context);
    }

    public NestedScrollingAwareFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollingAwareFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The optional listener is told of every scroll of the list too.
     */
    public void attachToRecyclerView(@NonNull RecyclerView recyclerView, @Nullable final RecyclerView.OnScrollListener listener) {
        // Each call adds one more listener to the list. The list then holds it, along with the
        // caller's listener it wraps.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // A positive dy means the content moved toward the end of the list. The isShown
                // checks mean hide or show is called only when visibility would change. A dy of 0
                // changes nothing.
                if (dy > 0 && isShown()) {
                    hide();
                } else if (dy < 0 && !isShown()) {
                    show();
                }
                // The callback is forwarded after the button has reacted to the same delta.
                if (listener != null) {
                    listener.onScrolled(view, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, newState);
                }
            }
        });
    }
}
