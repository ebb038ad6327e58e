/*
 * Adapts a platform click into one shared listener method, tagging each click with the integer
 * source id fixed at construction.
 */
package com.zalnevan.loginview.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    // callbackOnClick
    final OnClickListener.Listener mListener;
    final int mSourceId;
    public OnClickListener(OnClickListener.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The stored id goes first, so one listener can tell which bound view was clicked.
        this.mListener._internalCallbackOnClick(this.mSourceId, callbackArg_0);
    }
    public interface Listener {
        // callbackOnClick
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
