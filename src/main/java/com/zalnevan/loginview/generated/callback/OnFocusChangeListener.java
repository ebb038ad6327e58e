/*
 * Adapts a platform focus-change callback into one shared listener method, passing along the view
 * and its new focus state together with the integer source id fixed at construction.
 */
package com.zalnevan.loginview.generated.callback;

public final class OnFocusChangeListener implements android.view.View.OnFocusChangeListener {
    // callbackOnFocusChange
    final OnFocusChangeListener.Listener mListener;
    final int mSourceId;
    public OnFocusChangeListener(OnFocusChangeListener.Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void onFocusChange(android.view.View callbackArg_0, boolean callbackArg_1) {
        // The boolean is forwarded unchanged, so the listener sees whether the view gained or lost
        // focus.
        this.mListener._internalCallbackOnFocusChange(this.mSourceId, callbackArg_0, callbackArg_1);
    }
    public interface Listener {
        // callbackOnFocusChange
        void _internalCallbackOnFocusChange(int sourceId, android.view.View callbackArg_0, boolean callbackArg_1);
    }
}
