/*
 * Builds and shows a rounded alert dialog with an optional title, message, custom view and up to
 * two action buttons. Builder calls fill a single Options object, and build() or show() hands that
 * same object to the dialog. The dialog reads it when onCreate runs and again when it is
 * dismissed, so Builder changes made before then still take effect. onCreate sets the layout and
 * window background and looks up the views. setup then applies, in order, the cancel flag,
 * animation, text, the dismiss listener, the custom view and the buttons, and each button
 * dismisses the dialog before its own listener runs.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zalnevan.uikit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ZalneVanAlertDialog extends AppCompatDialog {

    /**
     * Sentinel for an unset resource id in Options and ActionDescriptor. Every resource field
     * starts at this value, and setup checks against it before falling back to hiding a view or
     * skipping a button.
     */
    private static final int RES_NOT_SET = -1;

    private AppCompatTextView mTitleText;
    private AppCompatTextView mMessageText;
    private LinearLayout mActionsContainer;
    /**
     * This is the same Options instance the Builder holds, not a copy, so two dialogs built from
     * one Builder share one settings object.
     */
    private final Options mDialogOptions;

    public interface OnClickListener {
        void onClick(ZalneVanAlertDialog dialog, int buttonId);
    }

    public interface OnDismissListener {
        void onDismiss(ZalneVanAlertDialog dialog);
    }

    /**
     * Private, so dialogs come only from Builder.build() or Builder.show(). Nothing is inflated
     * here; the views exist only after onCreate.
     */
    private ZalneVanAlertDialog(Context context, Builder builder) {
        super(context);
        mDialogOptions = Builder.getDialogOptions(builder);
    }

    /**
     * Adds the custom content to the actions container ahead of any buttons, because setup calls
     * it before includeDialogAction. A layout id wins over a View when both are set. The layout is
     * inflated against parent for its layout params but not attached, then added once. It returns
     * false when neither is set. setup ignores the result, so a custom view on its own does not
     * count as content.
     */
    private boolean addCustomView(Context context, ViewGroup parent, Options dialogOptions) {
        if (Options.getCustomViewRes(dialogOptions) == RES_NOT_SET && Options.getCustomView(dialogOptions) == null) {
            return false;
        }

        // add the custom view
        View customContent = Options.getCustomViewRes(dialogOptions) != RES_NOT_SET
                ? LayoutInflater.from(context).inflate(Options.getCustomViewRes(dialogOptions), parent, /*attachToRoot*/ false)
                : Options.getCustomView(dialogOptions);
        parent.addView(customContent);
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    private boolean includeDialogAction(Context context, ViewGroup parent, ActionDescriptor actionDescriptor) {
        if (actionDescriptor == null) {
            return false;
        }

        TextView action = (TextView) LayoutInflater.from(context).inflate(
                ActionDescriptor.actionLayoutRes(ActionDescriptor.getActionStyle(actionDescriptor)),
                parent,
                /*attachToRoot*/ false
        );

        // A descriptor built from a null String has no name but carries the default OK resource,
        // so it reaches the second branch and still shows that text.
        if (ActionDescriptor.getActionName(actionDescriptor) != null) {
            action.setText(ActionDescriptor.getActionName(actionDescriptor));
        } else if (ActionDescriptor.getActionNameRes(actionDescriptor) != RES_NOT_SET) {
            action.setText(ActionDescriptor.getActionNameRes(actionDescriptor));
        } else {
            // Only reached for an int descriptor created with RES_NOT_SET. The inflated view is
            // dropped without being attached.
            return false;
        }
        action.setId(ActionDescriptor.actionViewId(ActionDescriptor.getActionStyle(actionDescriptor)));
        // The button always dismisses the dialog, and with a null listener that is all it does.
        action.setOnClickListener(new DismissClickListener(this, ActionDescriptor.getOnClickListener(actionDescriptor)));
        parent.addView(action);

        return true;
    }

    /**
     * Must run after initViews, because it dereferences all three views. The window animation
     * style is written into the window attributes here, during onCreate, and the three view
     * animations start immediately.
     */
    private void initAnimation(boolean allowAnimation) {
        if (!allowAnimation) {
            return;
        }

        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.Animation_ZalneVan_Dialog_Fade;
        }

        Animation titleFadeUp = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_title_fade_up);
        Animation messageFadeUp = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_message_fade_up);
        Animation buttonFadeUp = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_button_fade_up);

        // Clearing first drops any animation still attached to a view, so each new one starts from
        // its first frame.
        mTitleText.clearAnimation();
        mMessageText.clearAnimation();
        mActionsContainer.clearAnimation();

        mTitleText.startAnimation(titleFadeUp);
        mMessageText.startAnimation(messageFadeUp);
        mActionsContainer.startAnimation(buttonFadeUp);
    }

    /**
     * Looks up views from R.layout.sh_alert_dialog, so it works only after setContentView in
     * onCreate.
     */
    private void initViews() {
        mTitleText = findViewById(R.id.sh_dialog_title);
        mMessageText = findViewById(R.id.sh_dialog_message);
        mActionsContainer = findViewById(R.id.sh_dialog_actions_container);
    }

    /**
     * Each text falls back in three steps. A Spannable is shown with LinkMovementMethod so that
     * links in it respond to taps. A resource id is shown without that movement method. With
     * neither, the view is set to GONE, and when both are set the Spannable is used.
     */
    private void setup(Options dialogOptions) {
        // Applied first, but may be overridden to true at the end when no button gets added.
        setCancelable(Options.isCancellable(dialogOptions));
        initAnimation(Options.isAnimationAllowed(dialogOptions));

        if (Options.getTitle(dialogOptions) != null) {
            mTitleText.setText(Options.getTitle(dialogOptions));
            mTitleText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (Options.getTitleRes(dialogOptions) != RES_NOT_SET) {
            mTitleText.setText(Options.getTitleRes(dialogOptions));
        } else {
            mTitleText.setVisibility(View.GONE);
        }

        if (Options.getMessage(dialogOptions) != null) {
            mMessageText.setText(Options.getMessage(dialogOptions));
            mMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (Options.getMessageRes(dialogOptions) != RES_NOT_SET) {
            mMessageText.setText(Options.getMessageRes(dialogOptions));
        } else {
            mMessageText.setVisibility(View.GONE);
        }

        // The listener is read from Options at dismiss time rather than here, so one set on the
        // Builder after build() still fires.
        setOnDismissListener(dialogInterface -> {
            if (Options.getDismissListener(mDialogOptions) != null) {
                Options.getDismissListener(mDialogOptions).onDismiss(ZalneVanAlertDialog.this);
            }
        });

        addCustomView(getContext(), mActionsContainer, mDialogOptions);
        boolean dialogHasContent = includeDialogAction(getContext(), mActionsContainer, Options.getPositiveAction(dialogOptions));
        // The call stays on the left of || so it always runs. With the operands swapped, an added
        // positive button would short-circuit the expression and the negative button would never
        // be added.
        dialogHasContent = includeDialogAction(getContext(), mActionsContainer, Options.getNegativeAction(dialogOptions)) || dialogHasContent;

        // If there are no actions then this dialog needs to be cancelable otherwise there'd be
        // no way out of it
        if (!dialogHasContent) {
            // For example, cancellable(false) with no positive or negative action still ends up
            // cancelable, even when a custom view is present.
            setCancelable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews. setup runs last because it needs both the views
        // and the window.
        setContentView(R.layout.sh_alert_dialog);

        // The rounded background is set as the window background.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_dialog));
        }

        initViews();
        setup(mDialogOptions);
    }

    /**
     * Immutable description of one button: its style, its text as either a String or a resource
     * id, and its click listener. At most one of mActionName and mActionNameRes supplies the text,
     * and includeDialogAction checks the String first.
     */
    public static class ActionDescriptor {

        /**
         * Equal to TYPE_PRIMARY, so the constructors without a style parameter produce primary
         * buttons.
         */
        private static final int DEFAULT_ACTION_STYLE = 0;
        private static final int DEFAULT_ACTION_NAME = com.zalnevan.core.R.string.global_ok;

        /**
         * Source-only marker for the style parameters of actionLayoutRes and actionViewId. It
         * lists no values and is dropped at compile time, so it checks nothing at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface ActionType {
        }

        public static final int TYPE_PRIMARY = 0;
        public static final int TYPE_SECONDARY = 1;

        private final int mActionStyle;
        private final int mActionNameRes;
        private final String mActionName;
        private final OnClickListener mClickListener;

        private ActionDescriptor() {
            this(DEFAULT_ACTION_STYLE, DEFAULT_ACTION_NAME, /*clickListener*/null);
        }

        private ActionDescriptor(int actionNameRes) {
            this(actionNameRes, /*onClickListener*/null);
        }

        private ActionDescriptor(int actionNameRes, OnClickListener onClickListener) {
            this(DEFAULT_ACTION_STYLE, actionNameRes, onClickListener);
        }

        private ActionDescriptor(int actionStyle, int actionNameRes, OnClickListener clickListener) {
            mActionStyle = actionStyle;
            mActionNameRes = actionNameRes;
            mClickListener = clickListener;
            mActionName = null;
        }

        private ActionDescriptor(String actionName) {
            this(actionName, /*onClickListener*/null);
        }

        private ActionDescriptor(String actionName, OnClickListener onClickListener) {
            this(DEFAULT_ACTION_STYLE, actionName, onClickListener);
        }

        private ActionDescriptor(int actionStyle, String actionName, OnClickListener clickListener) {
            mActionStyle = actionStyle;
            mClickListener = clickListener;
            mActionName = actionName;
            // A null name becomes the default OK resource rather than an empty button. A non-null
            // name sets the resource to RES_NOT_SET so that the String is used.
            mActionNameRes = actionName == null ? DEFAULT_ACTION_NAME : RES_NOT_SET;
        }

        private int getActionStyle() {
            return mActionStyle;
        }

        private OnClickListener getOnClickListener() {
            return mClickListener;
        }

        /**
         * Paired with actionViewId, so for any given style the button's look and the id reported
         * to OnClickListener agree.
         */
        static int actionLayoutRes(@ActionType int actionDescriptor) {
            switch (actionDescriptor) {
                case TYPE_PRIMARY:
                    return R.layout.sh_alert_action_primary;
                case TYPE_SECONDARY:
                    return R.layout.sh_alert_action_secondary;
                default:
                    // unknown types fall back to the primary layout
                    return R.layout.sh_alert_action_primary;
            }
        }

        static int actionViewId(@ActionType int actionDescriptor) {
            switch (actionDescriptor) {
                case TYPE_PRIMARY:
                    return R.id.sh_alert_positive;
                case TYPE_SECONDARY:
                    return R.id.sh_alert_negative;
                default:
                    // unknown types fall back to the positive id
                    return R.id.sh_alert_positive;
            }
        }

        private String getActionName() {
            return mActionName;
        }

        private int getActionNameRes() {
            return mActionNameRes;
        }

        /**
         * Static pass-throughs that let the outer dialog read the private getters. They
         * dereference the descriptor, which includeDialogAction has already checked for null.
         */
        static String getActionName(ActionDescriptor actionDescriptor) {
            return actionDescriptor.getActionName();
        }

        static int getActionNameRes(ActionDescriptor actionDescriptor) {
            return actionDescriptor.getActionNameRes();
        }

        static int getActionStyle(ActionDescriptor actionDescriptor) {
            return actionDescriptor.getActionStyle();
        }

        static OnClickListener getOnClickListener(ActionDescriptor actionDescriptor) {
            return actionDescriptor.getOnClickListener();
        }
    }

    /**
     * Each setter writes into the one Options made in the constructor and returns this for
     * chaining. Calling a setter twice keeps the last value, except that null text passed as a
     * String or CharSequence is ignored and leaves the earlier text in place.
     */
    public static class Builder {

        private final Context mContext;
        private final Options mDialogOptions;

        public Builder(Context context) {
            mContext = context;
            mDialogOptions = new Options();
        }

        public Builder allowAnimation(boolean allow) {
            Options.setAllowAnimation(mDialogOptions, allow);
            return this;
        }

        /**
         * Only constructs the dialog; the caller must still call show(). Each call makes a new
         * dialog over the same Options.
         */
        public ZalneVanAlertDialog build() {
            return new ZalneVanAlertDialog(mContext, this);
        }

        public Builder cancellable(boolean cancellable) {
            Options.setCancellable(mDialogOptions, cancellable);
            return this;
        }

        /**
         * A layout id set here takes precedence over customView(View), whatever the order of the
         * two calls.
         */
        public Builder customView(int layoutId) {
            Options.setCustomViewRes(mDialogOptions, layoutId);
            return this;
        }

        public Builder customView(View customView) {
            Options.setCustomView(mDialogOptions, customView);
            return this;
        }

        public Builder dismissListener(OnDismissListener listener) {
            Options.setOnDismissListener(mDialogOptions, listener);
            return this;
        }

        private Options getDialogOptions() {
            return mDialogOptions;
        }

        public Builder message(int messageResId) {
            Options.setMessage(mDialogOptions, messageResId);
            return this;
        }

        /**
         * The Spannable is stored as is, so passing null clears an earlier message. The
         * CharSequence and String forms instead copy the text into a new SpannableString.
         */
        public Builder message(Spannable message) {
            Options.setMessage(mDialogOptions, message);
            return this;
        }
        public Builder message(CharSequence message) {
            Options.setMessage(mDialogOptions, message);
            return this;
        }

        public Builder message(String message) {
            Options.setMessage(mDialogOptions, message);
            return this;
        }

        /**
         * Defaults the negative button to the secondary style. The overloads that take actionStyle
         * let either slot use either style.
         */
        public Builder negative(int buttonTextRes, OnClickListener clickListener) {
            return negative(ActionDescriptor.TYPE_SECONDARY, buttonTextRes, clickListener);
        }

        /**
         * Replaces any earlier negative action, since each slot holds only one descriptor.
         */
        public Builder negative(int actionStyle, int buttonTextRes, OnClickListener clickListener) {
            Options.setNegativeAction(mDialogOptions, new ActionDescriptor(actionStyle, buttonTextRes, clickListener));
            return this;
        }

        public Builder negative(String buttonText, OnClickListener clickListener) {
            return negative(ActionDescriptor.TYPE_SECONDARY, buttonText, clickListener);
        }

        public Builder negative(int actionStyle, String buttonText, OnClickListener clickListener) {
            Options.setNegativeAction(mDialogOptions, new ActionDescriptor(actionStyle, buttonText, clickListener));
            return this;
        }

        /**
         * Defaults to the primary style, whose view id is sh_alert_positive.
         */
        public Builder positive(int buttonTextRes, OnClickListener clickListener) {
            return positive(ActionDescriptor.TYPE_PRIMARY, buttonTextRes, clickListener);
        }

        public Builder positive(int actionStyle, int buttonTextRes, OnClickListener clickListener) {
            Options.setPositiveAction(mDialogOptions, new ActionDescriptor(actionStyle, buttonTextRes, clickListener));
            return this;
        }

        public Builder positive(String buttonText, OnClickListener clickListener) {
            return positive(ActionDescriptor.TYPE_PRIMARY, buttonText, clickListener);
        }

        public Builder positive(int actionStyle, String buttonText, OnClickListener clickListener) {
            Options.setPositiveAction(mDialogOptions, new ActionDescriptor(actionStyle, buttonText, clickListener));
            return this;
        }

        public Builder title(int titleRes) {
            Options.setTitle(mDialogOptions, titleRes);
            return this;
        }

        /**
         * Calls the Options instance method directly. A null title is ignored here, unlike
         * title(Spannable), which stores null.
         */
        public Builder title(String title) {
            mDialogOptions.setTitle(title);
            return this;
        }

        public Builder title(Spannable spannable) {
            mDialogOptions.setTitle(spannable);
            return this;
        }

        /**
         * Constructs and shows the dialog in one call. Showing runs onCreate, which reads the
         * options as they stand at that moment.
         */
        public ZalneVanAlertDialog show() {
            ZalneVanAlertDialog dialog = new ZalneVanAlertDialog(mContext, this);
            dialog.show();
            return dialog;
        }

        static Options getDialogOptions(Builder builder) {
            return builder.getDialogOptions();
        }
    }

    /**
     * Wraps the caller's listener so each button first dismisses the dialog. The delegate then
     * receives the dialog and the button's view id, which actionViewId derived from the button's
     * style.
     */
    private class DismissClickListener implements View.OnClickListener {

        private final ZalneVanAlertDialog mDialog;
        private final OnClickListener mClickDelegate;

        DismissClickListener(final ZalneVanAlertDialog dialog, final OnClickListener delegate) {
            mDialog = dialog;
            mClickDelegate = delegate;
        }

        @Override
        public void onClick(final View v) {
            mDialog.dismiss();

            if (mClickDelegate != null) {
                mClickDelegate.onClick(mDialog, v.getId());
            }
        }
    }

    /**
     * Plain holder filled by Builder and read in setup. RES_NOT_SET and null mean unset.
     */
    private static class Options {

        /**
         * Each text has both a resource slot and a Spannable slot. Both may be set, and setup
         * prefers the Spannable.
         */
        int mTitleRes = RES_NOT_SET;
        Spannable mTitle = null;

        int mMessageRes = RES_NOT_SET;
        Spannable mMessage = null;

        /**
         * Cancelable and animated by default unless the Builder turns them off.
         */
        boolean mCancellable = true;

        ActionDescriptor mPositiveActionDescriptor;
        ActionDescriptor mNegativeActionDescriptor;
        OnDismissListener mDismissListener;

        boolean allowAnimation = true;

        /**
         * As with text, the resource slot wins when both it and mCustomView are set.
         */
        int mCustomViewRes = RES_NOT_SET;
        View mCustomView;

        private View getCustomView() {
            return mCustomView;
        }

        private int getCustomViewRes() {
            return mCustomViewRes;
        }

        private OnDismissListener getDismissListener() {
            return mDismissListener;
        }

        private Spannable getMessage() {
            return mMessage;
        }

        private int getMessageRes() {
            return mMessageRes;
        }

        private ActionDescriptor getNegativeAction() {
            return mNegativeActionDescriptor;
        }

        private ActionDescriptor getPositiveAction() {
            return mPositiveActionDescriptor;
        }

        private Spannable getTitle() {
            return mTitle;
        }

        private int getTitleRes() {
            return mTitleRes;
        }

        private boolean isAnimationAllowed() {
            return allowAnimation;
        }

        private boolean isCancellable() {
            return mCancellable;
        }

        private void setAllowAnimation(boolean allowAnimation) {
            this.allowAnimation = allowAnimation;
        }

        private void setCancellable(boolean cancellable) {
            mCancellable = cancellable;
        }

        private void setCustomView(View customView) {
            mCustomView = customView;
        }

        // Setter accessed via Options.setMessage(Options, int)
        private void setMessage(int messageRes) {
            mMessageRes = messageRes;
        }

        // Setter accessed via Options.setTitle(Options, int)
        private void setTitle(int titleRes) {
            mTitleRes = titleRes;
        }

        // Setter accessed via Options.setMessage(Options, Spannable)
        private void setMessage(Spannable message) {
            mMessage = message;
        }

        // Setter accessed via Options.setMessage(Options, CharSequence)
        private void setMessage(CharSequence message) {
            // A null CharSequence is ignored, so it never clears text set earlier. Copying into a
            // SpannableString lets setup treat every message as a Spannable.
            if (message != null) {
                mMessage = new SpannableString(message);
            }
        }

        /**
         * Public, because Builder.title(String) and title(Spannable) call these directly instead
         * of going through a static helper.
         */
        public void setTitle(Spannable title) {
            mTitle = title;
        }

        public void setTitle(String title) {
            if (title != null) {
                setTitle(new SpannableString(title));
            }
        }

        private void setCustomViewRes(int customViewRes) {
            mCustomViewRes = customViewRes;
        }


        // Setter accessed via Options.setNegativeAction
        private void setNegativeAction(ActionDescriptor negativeAction) {
            mNegativeActionDescriptor = negativeAction;
        }

        // Setter accessed via Options.setOnDismissListener
        private void setOnDismissListener(OnDismissListener onDismissListener) {
            mDismissListener = onDismissListener;
        }

        // Setter accessed via Options.setPositiveAction
        private void setPositiveAction(ActionDescriptor positiveAction) {
            mPositiveActionDescriptor = positiveAction;
        }

        private void setMessage(String message) {
            if (message != null) {
                setMessage(new SpannableString(message));
            }
        }

        //============================================
        //
        // Helpers
        //

        static View getCustomView(Options options) {
            return options.getCustomView();
        }

        static int getCustomViewRes(Options options) {
            return options.getCustomViewRes();
        }

        static OnDismissListener getDismissListener(Options options) {
            return options.getDismissListener();
        }

        static Spannable getMessage(Options options) {
            return options.getMessage();
        }

        static int getMessageRes(Options options) {
            return options.getMessageRes();
        }

        static ActionDescriptor getNegativeAction(Options options) {
            return options.getNegativeAction();
        }

        static ActionDescriptor getPositiveAction(Options options) {
            return options.getPositiveAction();
        }

        static Spannable getTitle(Options options) {
            return options.getTitle();
        }

        static int getTitleRes(Options options) {
            return options.getTitleRes();
        }

        static boolean isAnimationAllowed(Options options) {
            return options.isAnimationAllowed();
        }

        static boolean isCancellable(Options options) {
            return options.isCancellable();
        }

        static void setAllowAnimation(Options options, boolean allow) {
            options.setAllowAnimation(allow);
        }

        static void setCancellable(Options options, boolean cancellable) {
            options.setCancellable(cancellable);
        }

        static void setCustomView(Options options, View customView) {
            options.setCustomView(customView);
        }

        static void setCustomViewRes(Options options, int customViewRes) {
            options.setCustomViewRes(customViewRes);
        }

        /**
         * These overloads mirror the instance setters, and the static type of the argument picks
         * which one runs. A String reaches setMessage(String), while a SpannableString reaches
         * setMessage(Spannable).
         */
        static void setMessage(Options options, int messageRes) {
            options.setMessage(messageRes);
        }

        static void setMessage(Options options, Spannable message) {
            options.setMessage(message);
        }

        static void setMessage(Options options, CharSequence message) {
            options.setMessage(message);
        }

        static void setMessage(Options options, String message) {
            options.setMessage(message);
        }

        static void setNegativeAction(Options options, ActionDescriptor negativeAction) {
            options.setNegativeAction(negativeAction);
        }

        static void setOnDismissListener(Options options, OnDismissListener onDismissListener) {
            options.setOnDismissListener(onDismissListener);
        }

        static void setPositiveAction(Options options, ActionDescriptor positiveAction) {
            options.setPositiveAction(positiveAction);
        }

        /**
         * Only the int title setter has a static helper. String and Spannable titles go through
         * the public instance methods instead.
         */
        static void setTitle(Options options, int titleRes) {
            options.setTitle(titleRes);
        }
    }
}
