/*
 * Row that shows a completion message with a check mark next to a delete button, inflated from a
 * layout into this LinearLayout. The constructors chain to the three-argument one, which sets
 * defaults, overrides them from XML attributes, then inflates and wires the children in initViews.
 * Clicks on the delete button, or performRemove, reach the registered OnRemoveActionClickListener
 * through an OnSingleClickListener. reveal and hide run a 200 ms fade on the whole view alongside
 * a slide of the three children.
 */
package com.zalnevan.uikit.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

public class RemoveActionView extends LinearLayout {
    /**
     * The value -1 serves as a no-resource marker; initViews skips setting the delete label when
     * the id equals it.
     */
    private static final int DEFAULT_ACTION_COMPLETED_RES = -1;
    private static final int DEFAULT_ACTION_REMOVE_RES = R.string.default_action_remove;
    private static final int DURATION_REVEAL_HIDE_REMOVE_LAYOUT = 200;


    private AppCompatTextView mActionCompletedText;
    private View mActionCompletedCheck;
    private View mDeleteActionButton;
    private OnRemoveActionClickListener mOnRemoveListener;
    private String mActionCompletedString;
    private int mDeleteButtonRes;


    public RemoveActionView(Context context) {
        this(context, null);
    }

    public RemoveActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoveActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are set before attributes so that absent attributes keep them.
        setDefaults();
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RemoveActionView, 0, 0);
            try {
                if (a.hasValue(R.styleable.RemoveActionView_actionCompletedText)) {
                    // The completed text is resolved to a String at once, while the delete label
                    // keeps its resource id until initViews.
                    mActionCompletedString = context.getString(a.getResourceId
                            (R.styleable.RemoveActionView_actionCompletedText, DEFAULT_ACTION_COMPLETED_RES));
                }

                if (a.hasValue(R.styleable.RemoveActionView_deleteActionText)) {
                    mDeleteButtonRes = a.getResourceId
                            (R.styleable.RemoveActionView_deleteActionText, mDeleteButtonRes);
                }

            } finally {
                a.recycle();
            }
        }
        setGravity(Gravity.CENTER_VERTICAL);
        // Children must exist before initViews looks them up, so inflation comes first.
        View.inflate(context, R.layout.layout_remove_action, this);
        initViews();
    }

    private void initViews() {
        mActionCompletedText = findViewById(R.id.text_action_completed);
        mActionCompletedCheck = findViewById(R.id.img_action_completed_check);
        mDeleteActionButton = findViewById(R.id.layout_delete_button);
        AppCompatTextView textRemoveAction = findViewById(R.id.text_remove_action);

        mActionCompletedText.setText(mActionCompletedString);

        // Applies the label unless the id is the -1 marker; without the attribute this is the
        // default remove string.
        if (mDeleteButtonRes != DEFAULT_ACTION_COMPLETED_RES) {
            textRemoveAction.setText(mDeleteButtonRes);
        }

        mDeleteActionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener may be unset, and then the click is ignored.
                if (mOnRemoveListener != null) {
                    mOnRemoveListener.onRemoveActionClicked();
                }
            }
        });
    }

    private void setDefaults() {
        mActionCompletedString = "";
        mDeleteButtonRes = DEFAULT_ACTION_REMOVE_RES;
    }

    public void hide() {
        // The fade covers the whole view while the ValueAnimator slides the children; both run for
        // the same 200 ms.
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(DURATION_REVEAL_HIDE_REMOVE_LAYOUT);
        animation.setAnimationListener(new FadeOutAnimationListener(this));

        // The animated value goes from 0 to -1: the check slides left by its full width, the text
        // left by a third of its width and the button right by half its width. Example at -1 with
        // widths 48, 300 and 90: offsets -48, -100 and +45, using integer division on the widths.
        ValueAnimator myAni = ValueAnimator.ofFloat(0, -1).setDuration(DURATION_REVEAL_HIDE_REMOVE_LAYOUT);
        myAni.addUpdateListener((animation1) -> {
            float current = (Float) animation1.getAnimatedValue();
            mActionCompletedCheck.setTranslationX(current * mActionCompletedCheck.getWidth());
            mActionCompletedText.setTranslationX(current * (mActionCompletedText.getWidth()/3));
            mDeleteActionButton.setTranslationX(-current * (mDeleteActionButton.getWidth()/2));
        });
        myAni.start();

        startAnimation(animation);
    }

    public void performRemove() {
        // Goes through the same click listener as a real tap.
        mDeleteActionButton.performClick();
    }

    public void reveal() {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(DURATION_REVEAL_HIDE_REMOVE_LAYOUT);
        animation.setAnimationListener(new FadeInAnimationListener(this));

        // Runs the hide slide backwards from -1 to 0, so each child ends with zero translation.
        ValueAnimator myAni = ValueAnimator.ofFloat(-1, 0).setDuration(DURATION_REVEAL_HIDE_REMOVE_LAYOUT);
        myAni.addUpdateListener((animation1) -> {
            float current = (Float) animation1.getAnimatedValue();
            mActionCompletedCheck.setTranslationX(current * mActionCompletedCheck.getWidth());
            mActionCompletedText.setTranslationX(current * (mActionCompletedText.getWidth()/3));
            mDeleteActionButton.setTranslationX(-current * (mDeleteActionButton.getWidth()/2));
        });
        myAni.start();

        startAnimation(animation);
    }

    public void setActionCompletedText(String actionCompletedText) {
        // Keeps the field in step with the shown text; the views exist because the constructor
        // inflated them.
        mActionCompletedString = actionCompletedText;
        mActionCompletedText.setText(actionCompletedText);
    }

    public void setOnRemoveListener(OnRemoveActionClickListener listener) {
        mOnRemoveListener = listener;
    }

    private class FadeInAnimationListener implements Animation.AnimationListener {
        private View mView;

        private FadeInAnimationListener(View view){
            mView = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible as the fade starts so that a hidden view can fade in.
            mView.setVisibility(View.VISIBLE);
        }
    }

    private class FadeOutAnimationListener implements Animation.AnimationListener {
        private View mView;

        private FadeOutAnimationListener(View view){
            mView = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE rather than GONE keeps the row's space in the layout after it fades out.
            mView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Keeps the view shown while it fades out.
            mView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnRemoveActionClickListener {
        void onRemoveActionClicked();

    }


}
