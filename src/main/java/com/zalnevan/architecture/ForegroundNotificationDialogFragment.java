/*
 * Shows a message as a full-width, transparent dialog pinned to the top of the screen. It goes
 * away after three seconds, on an upward swipe, or on a tap, and a tap also fires the
 * PendingIntent given to newInstance. The message and intent travel through the fragment arguments
 * and are read back in onCreateView. onStart schedules the timeout on a Handler, and onDismiss
 * removes it.
 */
package com.zalnevan.architecture;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ForegroundNotificationDialogFragment extends DialogFragment {

    public static final String TAG = ForegroundNotificationDialogFragment.class.getSimpleName();
    private Runnable runnable;
    private Handler handler;
    private PendingIntent pendingIntent;

    /**
     * Passing both values through the arguments Bundle keeps them across fragment recreation.
     * setCancelable(true) lets back and outside touches dismiss the dialog.
     */
    public static ForegroundNotificationDialogFragment newInstance(String message,
                                                                   PendingIntent pendingIntent) {
        final ForegroundNotificationDialogFragment f = new ForegroundNotificationDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("notif_message", message);
        arguments.putParcelable("notif_intent", pendingIntent);
        f.setArguments(arguments);
        f.setCancelable(true);
        return f;
    }

    private void setUpViewListeners(View rootView) {
        // Only an upward swipe is acted on; the other directions keep their empty defaults.
        rootView.setOnTouchListener(new OnSwipeTouchListener(requireContext()) {
            @Override
            public void onSwipeTop() {
                dismiss();
            }
        });

        rootView.setOnClickListener(view -> {
            // The dialog closes before the intent is sent. pendingIntent comes from onCreateView,
            // so it is null if the view was never created.
            dismiss();
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // requestFeature must come before the dialog gets its content view, which
            // DialogFragment sets only after onCreateDialog returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Window animation style used when the dialog enters and exits.
            dialog.getWindow().getAttributes().windowAnimations = R.style.NotificationDialogAnimation;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Falls back to an empty message when the argument is absent.
        final String message = getArguments().getString("notif_message", "");
        pendingIntent =  getArguments().getParcelable("notif_intent");
        View result = inflater.inflate(R.layout.notification_dialog, container);
        TextView textViewMessage = result.findViewById(R.id.notification_message);
        textViewMessage.setText(message);
        setUpViewListeners(result);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A Handler created without a Looper binds to the current thread's looper, here the main
        // thread where onStart runs.
        handler = new Handler();
        runnable = () -> {
            // The isVisible check skips dialogs no longer shown. dismissAllowingStateLoss avoids
            // the exception a plain dismiss throws after state has been saved.
            if (isVisible()) {
                dismissAllowingStateLoss();
            }
        };
        // The delay is in milliseconds, so 3000 gives the three-second auto-dismiss.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Removing the pending callback keeps the auto-dismiss from firing after a manual dismiss. The
     * handler is assigned in onStart, so a dialog that never started has nothing to remove.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Turns fling gestures into four direction callbacks, each a no-op unless overridden.
     */
    class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the detector returns false, the view's own touch handling still runs, so a tap
            // reaches the click listener set in setUpViewListeners.
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Both limits are compared against pixel distance and pixels-per-second velocity.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The catch covers a failing read, such as a null first event, by reporting the
                // fling as unhandled.
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger axis decides the direction. Example: diffX -150, diffY 40,
                    // velocityX -800 is horizontal, passes both limits and calls onSwipeLeft.
                    // diffY -200 with velocityY -600 calls onSwipeTop and dismisses.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                        else {
                            return false;
                        }
                    } else {
                        if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffY > 0) {
                                onSwipeBottom();
                            } else {
                                onSwipeTop();
                            }
                        }
                        else {
                            return false;
                        }
                    }
                    return true;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        }
    }
}
