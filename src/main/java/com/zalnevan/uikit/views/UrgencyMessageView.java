/*
 * Banner view that inflates its own layout, shows a message with a grow-and-fade entry and removes
 * it with a slide to the left. The constructor reads showButton, showIcon and showClose from XML
 * into flags before init inflates the children, and init uses those flags to wire the close button
 * and build the entry AnimatorSet once. showMessage sets the text, records it as initialMessage
 * and starts that set; hideMessage slides the banner out and resets alphas so the next show fades
 * in again. mIsShowing gates both calls. setLink makes a tap on the content either toggle to an
 * expanded text or open a URI, notifying the link listener.
 */
package com.zalnevan.uikit.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daimajia.androidanimations.library.sliders.SlideOutLeftAnimator;
import com.zalnevan.core.util.CompatibilityUtils;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;

import java.util.List;

public class UrgencyMessageView extends LinearLayout {
    /**
     * Durations in milliseconds for the content fade, the slide-out and the horizontal grow.
     */
    private static final long ALPHA_ANIMATION_DURATION = 300;
    private static final long EXIT_ANIMATION_DURATION = 200;
    private static final String REVEAL_DETAILS_LINK = "expand";
    private static final long SCALE_ANIMATION_DURATION = 400;

    /**
     * Text swapped in on an "expand" tap; while null, that tap only notifies the link listener.
     */
    private String expandedMessage;
    /**
     * Text as shown by showMessage, spans included; an "expand" tap compares the shown text with
     * it to decide which way to toggle.
     */
    private CharSequence initialMessage;
    /**
     * Set true in showMessage and false only when the slide-out ends, so a showMessage during the
     * slide is ignored.
     */
    private boolean mIsShowing;
    /**
     * Non-null while the close-button padding adjustment is registered and still waiting for a
     * laid-out close button; the null check keeps at most one registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private boolean mShowButton;
    /**
     * Defaults to true, so the close button is wired in init unless XML sets showClose to false.
     */
    private boolean mShowClose = true;
    /**
     * Only the first two elements are read, as the start and end of the underline span.
     */
    private List<Integer> linkUnderlineRange;
    /**
     * Built once in init, so it only includes fades for the icon and button if their flags were
     * true at that moment.
     */
    private AnimatorSet mAnimatorSet;
    private AppCompatButton mUrgencyMessageButton;
    private AppCompatImageView mCloseButton;
    private AppCompatImageView mUrgencyMessageIcon;
    private AppCompatTextView mUrgencyMessageText;
    private CloseClickedListener mCloseClickedListener;
    private boolean mShowIcon;
    private LinkClickedListener mLinkClickedListener;
    private LinearLayout mTopLevelLayout;
    private LinearLayout mUrgencyMessageContent;

    public UrgencyMessageView(Context context) {
        this(context, null);
    }

    public UrgencyMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before init inflates the children, so the setters called here only store
     * flags; init then acts on them. recycle in finally releases the TypedArray even if a read
     * throws.
     */
    public UrgencyMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UrgencyMessageView, 0, 0);

            try {
                if (typedArray.hasValue(R.styleable.UrgencyMessageView_showButton)) {
                    this.setShowButton(typedArray.getBoolean(R.styleable.UrgencyMessageView_showButton, false));
                }

                if (typedArray.hasValue(R.styleable.UrgencyMessageView_showIcon)) {
                    this.setShowIcon(typedArray.getBoolean(R.styleable.UrgencyMessageView_showIcon, false));
                }

                if (typedArray.hasValue(R.styleable.UrgencyMessageView_showClose)) {
                    this.setShowClose(typedArray.getBoolean(R.styleable.UrgencyMessageView_showClose, true));
                }
            } finally {
                typedArray.recycle();
            }
        }

        this.init();
    }

    // Shifts the message content by the close button's width once it has been laid out.
    private void addMessageTextHorizontalAlignmentAdjustment() {
        // Keeps a second call from registering another listener while one is pending.
        if (this.mOnGlobalLayoutListener == null) {
            this.mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Width is 0 before the first layout pass; the listener stays registered until
                    // it sees a positive width, and passes with width 0 add no padding.
                    int left = UrgencyMessageView.this.mCloseButton.getWidth();
                    if (left > 0) {
                        CompatibilityUtils.removeGlobalLayoutListener(UrgencyMessageView.this.mTopLevelLayout.getViewTreeObserver(), this);
                        UrgencyMessageView.this.mOnGlobalLayoutListener = null;
                    }

                    // With the button shown, the width is added to the content's existing left
                    // padding, once, because the listener removes itself on the same pass; a 48 px
                    // close button and 16 px padding give 64 px.
                    if (UrgencyMessageView.this.mShowButton) {
                        UrgencyMessageView.this.mUrgencyMessageContent
                                .setPadding(UrgencyMessageView.this.mUrgencyMessageContent.getPaddingLeft() + left,
                                        UrgencyMessageView.this.mUrgencyMessageContent.getPaddingTop(),
                                        UrgencyMessageView.this.mUrgencyMessageContent.getPaddingRight(),
                                        UrgencyMessageView.this.mUrgencyMessageContent.getPaddingBottom());
                    } else {
                        // Without the button the text's whole padding is replaced: left becomes
                        // the close width and the other sides 0.
                        UrgencyMessageView.this.mUrgencyMessageText.setPadding(left, 0, 0, 0);
                    }

                }
            };
            // Registered on the top-level layout's observer, the same one both removal paths use.
            this.mTopLevelLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.mOnGlobalLayoutListener);
        }

    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        layoutInflater.inflate(R.layout.layout_urgency_messaging_container, this, true);
        // Starts collapsed horizontally; the scale animation in the entry set opens it when
        // showMessage runs.
        this.setScaleX(0.0F);
        this.mTopLevelLayout = this.findViewById(R.id.top_level);
        this.mUrgencyMessageContent = this.findViewById(R.id.urgency_message_content);
        this.mUrgencyMessageText = this.findViewById(R.id.urgency_message_text);
        this.mUrgencyMessageIcon = this.findViewById(R.id.urgency_message_icon);
        this.mUrgencyMessageButton = this.findViewById(R.id.urgency_message_button);
        this.mCloseButton = this.findViewById(R.id.urgency_message_close_btn);
        // Reads the flag stored by the constructor, because setShowClose returned early before the
        // views existed.
        if (this.mShowClose) {
            this.mCloseButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (UrgencyMessageView.this.mIsShowing) {
                        UrgencyMessageView.this.hideMessage();
                    }

                    if (UrgencyMessageView.this.mCloseClickedListener != null) {
                        UrgencyMessageView.this.mCloseClickedListener.onCloseClicked();
                    }

                }
            });
            if (!this.mShowIcon) {
                // The padding adjustment is only applied when the icon is hidden.
                this.addMessageTextHorizontalAlignmentAdjustment();
            }
        } else {
            this.mCloseButton.setVisibility(View.GONE);
        }

        // Banner grows horizontally first, then its contents fade in.
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, new float[]{1.0F});
        scaleAnim.setDuration(SCALE_ANIMATION_DURATION);
        this.mAnimatorSet = new AnimatorSet();
        this.mAnimatorSet.play(scaleAnim);
        ObjectAnimator textAlphaAnimation = ObjectAnimator.ofFloat(this.mUrgencyMessageText, View.ALPHA, new float[]{0.0F, 1.0F});
        textAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
        // Starts 300 ms after the set begins, so the fades run from 300 to 600 ms while the grow
        // runs from 0 to 400 ms, overlapping by 100 ms.
        this.mAnimatorSet.play(textAlphaAnimation).after(300L);
        if (this.mShowIcon) {
            ObjectAnimator imageAlphaAnimation = ObjectAnimator.ofFloat(this.mUrgencyMessageIcon, View.ALPHA, new float[]{0.0F, 1.0F});
            imageAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
            this.mAnimatorSet.play(imageAlphaAnimation).after(300L);
            this.mUrgencyMessageIcon.setVisibility(View.VISIBLE);
        } else {
            this.mUrgencyMessageIcon.setVisibility(View.GONE);
        }

        if (this.mShowButton) {
            ObjectAnimator buttonAlphaAnimation = ObjectAnimator.ofFloat(this.mUrgencyMessageButton, View.ALPHA, new float[]{0.0F, 1.0F});
            buttonAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
            this.mAnimatorSet.play(buttonAlphaAnimation).after(300L);
            this.mUrgencyMessageButton.setVisibility(View.VISIBLE);
        } else {
            this.mUrgencyMessageButton.setVisibility(View.GONE);
        }

    }

    /**
     * Unregisters a pending adjustment only; padding already applied by the listener is not
     * undone.
     */
    private void removeMessageTextHorizontalAlignmentAdjustment() {
        if (this.mOnGlobalLayoutListener != null) {
            CompatibilityUtils.removeGlobalLayoutListener(this.mTopLevelLayout.getViewTreeObserver(), this.mOnGlobalLayoutListener);
            this.mOnGlobalLayoutListener = null;
        }

    }

    /**
     * Does nothing unless a message is showing; mIsShowing stays true until the slide ends.
     */
    public void hideMessage() {
        if (this.mIsShowing) {
            new SlideOutLeftAnimator().setTarget(this).setDuration(EXIT_ANIMATION_DURATION).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the view and restores translation and alpha after the slide. Zeroing
                    // the child alphas makes the next entry set fade them in from transparent.
                    UrgencyMessageView.this.setVisibility(View.GONE);
                    UrgencyMessageView.this.setTranslationX(0.0F);
                    UrgencyMessageView.this.setAlpha(1.0F);
                    if (UrgencyMessageView.this.mShowIcon) {
                        UrgencyMessageView.this.mUrgencyMessageIcon.setAlpha(0.0F);
                    }

                    if (UrgencyMessageView.this.mShowButton) {
                        UrgencyMessageView.this.mUrgencyMessageButton.setAlpha(0.0F);
                    }

                    UrgencyMessageView.this.mUrgencyMessageText.setAlpha(0.0F);
                    UrgencyMessageView.this.mIsShowing = false;
                }
            }).animate();
        }
    }

    /**
     * A null or empty colour leaves the background unchanged.
     */
    public void setBannerColor(String bannerColor) {
        if (!TextUtils.isEmpty(bannerColor)) {
            try {
                this.mTopLevelLayout.setBackgroundColor(Color.parseColor(bannerColor));
            } catch (IllegalArgumentException e) {
                // Retry with the colour given without a leading '#'.
                try {
                    // For example "ff0000" fails the first parse and succeeds as "#ff0000"; if
                    // both parses fail, the background stays as it was.
                    this.mTopLevelLayout.setBackgroundColor(Color.parseColor("#" + bannerColor));
                } catch (IllegalArgumentException e1) {
                }
            }
        }

    }

    public void setCloseClickedListener(CloseClickedListener mCloseClickedListener) {
        this.mCloseClickedListener = mCloseClickedListener;
    }

    /**
     * Read at tap time, so it can be set before or after setLink.
     */
    public void setExpandedMessage(String expandedMessage) {
        this.expandedMessage = expandedMessage;
    }

    /**
     * An empty or null link installs no listener; each call with a non-empty link replaces the
     * content's click listener.
     */
    public void setLink(final String link) {
        if (!TextUtils.isEmpty(link)) {
            this.mUrgencyMessageContent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (link.equals("expand")) {
                        if (UrgencyMessageView.this.expandedMessage != null) {
                            final CharSequence curText = UrgencyMessageView.this.mUrgencyMessageText.getText();
                            // The listener fires only when going from the initial text to the
                            // expanded one, not when collapsing back.
                            if (curText.equals(UrgencyMessageView.this.initialMessage) && UrgencyMessageView.this.mLinkClickedListener != null) {
                                UrgencyMessageView.this.mLinkClickedListener.onLinkClicked();
                            }

                            // Fade out, swap between initial and expanded text, then fade back in.
                            Animation animation = new AlphaAnimation(1.0F, 0.0F);
                            // Together with one reversed repeat, the text fades out over 300 ms
                            // and back in over 300 ms. The swap happens at the repeat point, while
                            // the text is invisible.
                            animation.setDuration(ALPHA_ANIMATION_DURATION);
                            animation.setRepeatCount(1);
                            animation.setRepeatMode(Animation.REVERSE);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                    // curText was captured at tap time, so the direction of the
                                    // swap is fixed when the tap happens.
                                    if (curText.equals(UrgencyMessageView.this.initialMessage)) {
                                        UrgencyMessageView.this.mUrgencyMessageText.setText(UrgencyMessageView.this.expandedMessage);
                                    } else {
                                        UrgencyMessageView.this.mUrgencyMessageText.setText(UrgencyMessageView.this.initialMessage);
                                    }

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }
                            });
                            UrgencyMessageView.this.mUrgencyMessageText.startAnimation(animation);
                        } else if (UrgencyMessageView.this.mLinkClickedListener != null) {
                            UrgencyMessageView.this.mLinkClickedListener.onLinkClicked();
                        }
                    } else {
                        if (UrgencyMessageView.this.mLinkClickedListener != null) {
                            UrgencyMessageView.this.mLinkClickedListener.onLinkClicked();
                        }

                        // The listener is notified before launching. Nothing is launched if no
                        // installed app handles the parsed URI.
                        Intent i = new Intent("android.intent.action.VIEW");
                        i.setData(Uri.parse(link));
                        try {
                            UrgencyMessageView.this.getContext().startActivity(i);
                        } catch (ActivityNotFoundException e) {
                        }
                    }

                }
            });
        }

    }

    public void setLinkClickedListener(LinkClickedListener mLinkClickedListener) {
        this.mLinkClickedListener = mLinkClickedListener;
    }

    /**
     * A null or shorter list is ignored and the previous range stays in effect, so a set range
     * cannot be cleared here.
     */
    public void setLinkRange(List<Integer> range) {
        if (range != null && range.size() >= 2) {
            this.linkUnderlineRange = range;
        }

    }

    /**
     * Must run after init, since mUrgencyMessageButton is null before inflation.
     */
    public void setOnUrgencyButtonClick(OnClickListener listener) {
        this.mUrgencyMessageButton.setOnClickListener(listener);
    }

    /**
     * From the constructor only the flag is stored; later calls toggle visibility but do not
     * change the entry set built in init.
     */
    public void setShowButton(boolean showButton) {
        this.mShowButton = showButton;
        if (this.mUrgencyMessageButton != null) {
            this.mUrgencyMessageButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        }

    }

    public void setShowClose(boolean showClose) {
        this.mShowClose = showClose;
        // Views are not inflated yet when called from the constructor; init() applies the flag.
        if (this.mCloseButton == null) {
            return;
        }
        if (showClose) {
            // Replaces the listener set in init(). This one hides the banner and calls
            // mCloseClickedListener.
            this.mCloseButton.setVisibility(View.VISIBLE);
            this.mCloseButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (UrgencyMessageView.this.mIsShowing) {
                        UrgencyMessageView.this.hideMessage();
                    }

                    if (UrgencyMessageView.this.mCloseClickedListener != null) {
                        UrgencyMessageView.this.mCloseClickedListener.onCloseClicked();
                    }

                }
            });
            if (!this.mShowIcon) {
                // Guarded inside addMessageTextHorizontalAlignmentAdjustment, so repeated calls
                // register at most one listener.
                this.addMessageTextHorizontalAlignmentAdjustment();
            }
        } else {
            this.mCloseButton.setVisibility(View.GONE);
            // Drops a pending adjustment only; padding already added stays on the view.
            this.removeMessageTextHorizontalAlignmentAdjustment();
        }

    }

    /**
     * Like setShowButton, later calls change visibility only; the icon's fade joins the entry set
     * only if this was true when init ran.
     */
    public void setShowIcon(boolean showIcon) {
        this.mShowIcon = showIcon;
        if (this.mUrgencyMessageIcon != null) {
            this.mUrgencyMessageIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Changes visibility only; it neither starts the entry animation nor sets mIsShowing.
     */
    public void setVisible() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored for null or empty text and while a message is already showing.
     */
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && !this.mIsShowing) {
            this.mIsShowing = true;
            if (this.linkUnderlineRange != null) {
                SpannableString content = new SpannableString(message);

                try {
                    // Range [0, 5] on "Hurry" underlines all
                    // five characters. A range outside the text shows it without an underline.
                    content.setSpan(new UnderlineSpan(), this.linkUnderlineRange.get(0).intValue(), this.linkUnderlineRange.get(1).intValue(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                }

                this.mUrgencyMessageText.setText(content);
            } else {
                this.mUrgencyMessageText.setText(message);
            }

            // Read back from the TextView so the "expand" toggle compares against exactly what was
            // displayed.
            this.initialMessage = this.mUrgencyMessageText.getText();
            this.setVisibility(View.VISIBLE);
            // Runs the grow and fades built in init.
            this.mAnimatorSet.start();
        }

    }

    /**
     * Called from the content tap installed by setLink, under the rules in that method.
     */
    public interface LinkClickedListener {
        void onLinkClicked();
    }

    /**
     * Called on a close tap, after the slide-out has been started if a message was showing.
     */
    public interface CloseClickedListener {
        void onCloseClicked();
    }
}
