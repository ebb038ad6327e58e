/*
 * A Material card that wraps a search text field with an autocomplete suggestion list, a back
 * button or search icon, a clear button and an optional voice button, and that can slide up out of
 * view. setup inflates the layout, wires every listener and decides once whether voice search is
 * offered. A text watcher then keeps the clear and voice buttons from showing together, based on
 * whether the field has text. Queries reach the host through SearchCardCallback, from a tapped
 * suggestion or the Enter key, and back or voice taps go first to an optional
 * SearchActionInterceptor. show, hide and hideOrShow animate translationY, and the overridden
 * setTranslationY clamps that offset and keeps mState in step with it.
 */
package com.zalnevan.uikit.views.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.card.MaterialCardView;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.uikit.R;
import com.zalnevan.uikit.utils.TextWatcherAdapter;
import com.zalnevan.uikit.utils.ViewUtils;

public class SearchCardView extends MaterialCardView {
    /**
     * Converted with ViewUtils.getScaledPixels in setBackButtonEnabled to enlarge the touch area
     * of the back button or the search icon.
     */
    private static final int EXPAND_AREA = 20;
    public static final String SEARCH_DATA = "search_data";

    private ImageView mCloseButton;
    private ImageView mBackButton;

    protected ImageView mVoiceButton;
    private ImageView mSearchIconView;

    /**
     * When true, the text watcher does not reveal the clear button as text appears; only
     * setCloseButtonEnabled changes it.
     */
    private boolean mCloseDisabled;

    private FrameLayout leftBox;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Set by hide and show as soon as their animation starts, and rewritten by setTranslationY on
     * every animated frame.
     */
    private CardState mState = CardState.VISIBLE;

    /**
     * When true, onInterceptTouchEvent keeps all touches from the child views.
     */
    private boolean mLinkToSearchEnabled = false;

    /**
     * When true, Enter with non-blank text sends no query and only hides the keyboard.
     */
    private boolean mIsFromFavorites = false;

    private boolean mIsEnterKeyEnabled = true;

    /**
     * Computed once in setup; the close listener and text watcher show the voice button only when
     * this is true.
     */
    private boolean mVoiceAvailable = false;

    private View.OnClickListener mSearchCardOnClickListener = null;

    /**
     * NOT_VISIBLE_OR_HIDDEN covers any offset strictly between fully shown and fully hidden.
     */
    public enum CardState {
        HIDDEN,
        VISIBLE,
        NOT_VISIBLE_OR_HIDDEN
    }

    /**
     * Durations in milliseconds: the slower pair is used by hideOrShow, the fast pair by the
     * public show() and hide().
     */
    private static final int SHOW_DURATION = 250;

    private static final int HIDE_DURATION = 250;

    private static final int FAST_SHOW_DURATION = 100;

    private static final int FAST_HIDE_DURATION = 100;

    private SearchActionInterceptor mBackButtonInterceptor = null;

    private SearchActionInterceptor mVoiceButtonInterceptor = null;

    protected SearchCardCallback mSearchCallback = null;

    /**
     * The interceptor gets the first chance; if it returns true, no voice activity is requested.
     * The intent is rebuilt on each tap.
     */
    private final View.OnClickListener mVoiceListener = view -> {
        if (mVoiceButtonInterceptor == null || !mVoiceButtonInterceptor.interceptAction()) {
            if(mSearchCallback != null) mSearchCallback.startVoiceActivityWithIntent(createVoiceAppIntent());
        }
    };

    /**
     * Setting empty text also fires the text watcher, which applies the same visibility changes
     * made here.
     */
    private final View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mQueryEditText.setText("");
            getCloseButton(SearchCardView.this).setVisibility(View.GONE);
            ImageView voiceButton = mVoiceButton;
            if (voiceButton != null && mVoiceAvailable) {
                voiceButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The cast requires the card to be created with an Activity as its context, or a tap throws
     * ClassCastException.
     */
    private final View.OnClickListener mBackListener = view -> {
        if (mBackButtonInterceptor == null || !mBackButtonInterceptor.interceptAction()) {
            ((Activity) getContext()).onBackPressed();
        }
    };

    protected SearchAutoComplete mQueryEditText;

    protected SearchSuggestionsAdapter mSearchSuggestionsAdapter;

    public SearchCardView(Context context) {
        super(context);
        setup();
    }

    /**
     * Does nothing when already HIDDEN or while either animator runs, so a hide requested mid-show
     * is dropped, not queued. A hardware layer is used only for the animation's length.
     */
    private void hide(int duration) {
        if (mState == CardState.HIDDEN) {
            return;
        }
        if (!isAnimating()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            hideAnimator = ObjectAnimator
                    .ofFloat(this, "translationY", -getEffectiveHeight());
            hideAnimator.setDuration(duration);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            hideAnimator.start();

            mState = CardState.HIDDEN;
        }
    }

    public void hide() {
        hide(FAST_HIDE_DURATION);
    }

    /**
     * Mirror of hide(int): skipped when VISIBLE or animating, and animates translationY back to 0.
     */
    private void show(int duration) {
        if (mState == CardState.VISIBLE) {
            return;
        }
        if (!isAnimating()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            showAnimator = ObjectAnimator
                    .ofFloat(this, "translationY", 0);
            showAnimator.setDuration(duration);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            showAnimator.start();

            mState = CardState.VISIBLE;
        }
    }

    public void show() {
        show(FAST_SHOW_DURATION);
    }

    public SearchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SearchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Requires the layout params to be MarginLayoutParams, which means the card must already have
     * them (a parent was set).
     */
    private int getMarginBottom() {
        MarginLayoutParams marginLp = (MarginLayoutParams) getLayoutParams();
        return marginLp.bottomMargin;
    }

    private int getMarginTop() {
        MarginLayoutParams marginLp = (MarginLayoutParams) getLayoutParams();
        return marginLp.topMargin;
    }

    /**
     * Returns the activity's searchable configuration, or null when it declares none;
     * createVoiceAppIntent handles the null.
     */
    @Deprecated
    private SearchableInfo getSearchableInfo(Activity activity) {
        return ((SearchManager) activity.getSystemService(Context.SEARCH_SERVICE))
                .getSearchableInfo(activity.getComponentName());
    }

    /**
     * An animator still null (never created) counts as not running.
     */
    private boolean isAnimating() {
        boolean showing = false;
        boolean hiding = false;
        if (showAnimator != null) {
            showing = showAnimator.isRunning();
        }
        if (hideAnimator != null) {
            hiding = hideAnimator.isRunning();
        }
        return showing || hiding;
    }

    /**
     * Example with an effective height of 152: half is 76 by integer division, so an offset of -70
     * is more than half visible and -80 is not.
     */
    private boolean isMoreThanHalfVisible() {
        return (Math.abs(getTranslationY()) < getEffectiveHeight() / 2);
    }

    static ImageView getCloseButton(SearchCardView sv) {
        return sv.mCloseButton;
    }

    static boolean isCloseDisabled(SearchCardView sv) {
        return sv.mCloseDisabled;
    }

    private void setup() {
        // In layout preview nothing is inflated, so every view field stays null.
        if(isInEditMode()) {
            return;
        }

        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.search_card_view, this, true);

        mQueryEditText = view.findViewById(R.id.search_box);
        mSearchIconView = view.findViewById(R.id.search_icon);
        mCloseButton = view.findViewById(R.id.close_btn);
        mBackButton = view.findViewById(R.id.back_button);
        mQueryEditText.setSearchView(this);
        leftBox = view.findViewById(R.id.left_box);
        mQueryEditText.setHint(LocalizationConfigurationHelper.getCorrespondingMessage(getContext(), "SHExploreSearchBarPlaceholderOnPhone"));

        mSearchSuggestionsAdapter = new SearchSuggestionsAdapter(getContext());

        // Deferred with post, so the anchor is set after this setup call has returned.
        mSearchIconView.post(() -> mQueryEditText.setDropDownAnchor(R.id.container));
        mQueryEditText.setAdapter(mSearchSuggestionsAdapter);
        mQueryEditText.setOnItemClickListener((parent, itemView, position, id) -> {
            ViewUtils.hideSoftKeyboard(getContext());
            // Assumes every adapter item is a Performer. The name replaces the field's text, which
            // fires the text watcher, before the callback gets it; focus is cleared last.
            Performer performer = (Performer) mSearchSuggestionsAdapter.getItem(position);
            mQueryEditText.setText(performer.getName());
            if (mSearchCallback != null) mSearchCallback.onSearchQueryEntered(performer.getName());
            mQueryEditText.clearFocus();
        });
        // Handles only actions that carry an Enter KeyEvent; an IME action with a null event is
        // ignored. Non-blank text outside favorites goes to the callback with its spaces kept and
        // the keyboard stays up; blank text such as three spaces is cleared, and then the keyboard
        // hides. Every path returns false.
        mQueryEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && mIsEnterKeyEnabled) {
                if (!TextUtils.isEmpty(mQueryEditText.getText().toString().trim())) {
                    if (!mIsFromFavorites) {
                        if (mSearchCallback != null) {
                            mSearchCallback
                                    .onSearchQueryEntered(mQueryEditText.getText()
                                            .toString());
                        }
                        return false;
                    }
                } else {
                    mQueryEditText.setText("");
                }
                ViewUtils.hideSoftKeyboard(getContext());
            }
            return false;
        });

        mVoiceButton = view.findViewById(R.id.voice_btn);
        // Builds a throwaway intent only to test that some app can handle it; this needs an
        // Activity context, as createVoiceAppIntent casts it.
        mVoiceAvailable = ApplicationUtils.safeToUseImplicitIntent(getContext(), createVoiceAppIntent());
        if (mVoiceAvailable) {
            mVoiceButton.setOnClickListener(mVoiceListener);
        } else {
            mVoiceButton.setVisibility(View.GONE);
        }

        mCloseButton.setOnClickListener(mCloseListener);
        mBackButton.setOnClickListener(mBackListener);

        mQueryEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The check counts whitespace, so a single space already shows the clear button
                // and hides the voice button.
                if (mQueryEditText.getText().toString().length() > 0) {
                    SearchCardView sv = SearchCardView.this;
                    if (!isCloseDisabled(sv)) {
                        sv.getCloseButton(sv).setVisibility(View.VISIBLE);
                    }

                    ImageView voiceButton = mVoiceButton;
                    if (voiceButton != null) {
                        voiceButton.setVisibility(View.GONE);
                    }
                } else {
                    SearchCardView.this.getCloseButton(SearchCardView.this).setVisibility(View.GONE);

                    ImageView voiceButton = mVoiceButton;
                    if (voiceButton != null && mVoiceAvailable) {
                        voiceButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Each voice setting falls back when there is no searchable info or its id is zero: free-form
     * language model, null prompt and language extras, and one result.
     */
    @Deprecated
    protected Intent createVoiceAppIntent() {
        SearchableInfo searchable = getSearchableInfo((Activity)getContext());

        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        Resources r = getResources();

        String languageModel = null;
        if (searchable != null && searchable.getVoiceLanguageModeId() != 0) {
            // Get the voice search language model
            languageModel = r.getString(searchable.getVoiceLanguageModeId());
        }

        if (languageModel == null) {
            languageModel = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
        }

        String prompt = null;
        if (searchable != null && searchable.getVoicePromptTextId() != 0) {
            // Get the voice search prompt
            prompt = r.getString(searchable.getVoicePromptTextId());
        }

        String language = null;
        if (searchable != null && searchable.getVoiceLanguageId() != 0) {
            language = r.getString(searchable.getVoiceLanguageId());
        }

        int maxResults = 1;
        if (searchable != null && searchable.getVoiceMaxResults() != 0) {
            maxResults = searchable.getVoiceMaxResults();
        }

        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, languageModel);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);

        return voiceIntent;
    }

    /**
     * The item click listener stays set but has no items to act on.
     */
    public void disableDefaultSearchSuggestions() {
        mQueryEditText.setAdapter(null);
    }

    public CardState getCardState() {
        return mState;
    }

    /**
     * Example: a height of 120 plus paddings 8 and 8 and margins 16 and 0 gives 152.
     */
    public int getEffectiveHeight() {
        return getHeight() + getPaddingTop() + getMarginTop()
                + getPaddingBottom() + getMarginBottom();
    }

    public SearchAutoComplete getInputField() {
        return mQueryEditText;
    }

    /**
     * Snaps a partly moved card to the nearer end: with an effective height of 152, -70 shows it
     * fully, -80 hides it. Nothing happens when getY is above -getHeight().
     */
    public void hideOrShow() {
        if (getY() >= (-getHeight())) {
            if (isMoreThanHalfVisible()) {
                show(SHOW_DURATION);
            } else {
                hide(HIDE_DURATION);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLinkToSearchEnabled) {
            onTouchEvent(ev);
            return true;
        }
        return false;
    }

    public void removeSearchIconAndBackButton() {
        leftBox.setVisibility(View.GONE);
    }

    /**
     * Always makes the left box visible again, undoing removeSearchIconAndBackButton. The back
     * button and search icon swap using INVISIBLE, so the box keeps its width.
     */
    public void setBackButtonEnabled(boolean enable) {
        leftBox.setVisibility(View.VISIBLE);
        if (enable) {
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(mBackListener);
            ViewUtils.expandTouchArea(this, mBackButton, (int) ViewUtils.getScaledPixels(EXPAND_AREA, getContext()));

            mSearchIconView.setVisibility(View.INVISIBLE);
        } else {
            mSearchIconView.setVisibility(View.VISIBLE);
            ViewUtils.expandTouchArea(this, mSearchIconView, (int) ViewUtils.getScaledPixels(EXPAND_AREA, getContext()));

            mBackButton.setVisibility(View.INVISIBLE);
            mBackButton.setOnClickListener(null);
        }
    }

    public void setBackButtonInterceptor(SearchActionInterceptor backButtonInterceptor) {
        mBackButtonInterceptor = backButtonInterceptor;
    }

    /**
     * Enabling shows the clear button even over empty text; the next text change reapplies the
     * watcher's rules.
     */
    public void setCloseButtonEnabled(boolean enable) {
        if (enable) {
            mCloseButton.setVisibility(View.VISIBLE);
            mCloseDisabled = false;
        } else {
            mCloseButton.setVisibility(View.GONE);
            mCloseDisabled = true;
        }
    }

    public void setEnterKeyEnabled(boolean enter) {
        mIsEnterKeyEnabled = enter;
    }

    public void setHint(String hint) {
        mQueryEditText.setHint(hint);
    }

    public void setInputFocusListener(View.OnFocusChangeListener listener) {
        mQueryEditText.setOnFocusChangeListener(listener);
    }

    public void setIsFromFavorites(boolean isFromFavorites) {
        mIsFromFavorites = isFromFavorites;
    }

    public void setLinkToSearchEnabled(boolean flag) {
        mLinkToSearchEnabled = flag;
    }

    public void setQueryEditTextAppearance(int resId) {
        mQueryEditText.setTextAppearance(resId);
    }

    /**
     * Sets only the left padding and sets the other three to zero.
     */
    public void setSearchBoxLeftPadding(Context context, int dip) {
        int padding = (int)ViewUtils.dipToPixels(context, dip);
        mQueryEditText.setPadding(padding, 0, 0, 0);
    }

    public void setSearchCardCallback(SearchCardCallback callback) {
        mSearchCallback = callback;
    }

    public void setSearchCardOnClickListener(View.OnClickListener clickListener) {
        mSearchCardOnClickListener = clickListener;
        setOnClickListener(clickListener);
    }

    public void setSearchIcon(int resourceId) {
        mSearchIconView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, null));
    }

    /**
     * Applies the same converted margin to all four sides of the search icon.
     */
    public void setSearchIconMqrgin(Context context, int dip) {
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mSearchIconView.getLayoutParams();
        int margin = (int)ViewUtils.dipToPixels(context, dip);
        fl.bottomMargin = margin;
        fl.leftMargin = margin;
        fl.topMargin = margin;
        fl.rightMargin = margin;
        mSearchIconView.setLayoutParams(fl);
    }

    @Override
    @Keep
    public void setTranslationY(float translationY) {
        if (translationY <= (-getEffectiveHeight())) {
            translationY = -getEffectiveHeight();
            mState = CardState.HIDDEN;
        } else if (translationY >= 0) {
            mState = CardState.VISIBLE;
            super.setTranslationY(0);
            return;
        } else {
            mState = CardState.NOT_VISIBLE_OR_HIDDEN;
        }
        super.setTranslationY(translationY);
    }

    public void setVoiceButtonInterceptor(SearchActionInterceptor voiceButtonInterceptor) {
        mVoiceButtonInterceptor = voiceButtonInterceptor;
    }

    public void setVoiceIcon(int resourceId) {
        mVoiceButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceId, null));
    }

    /**
     * Returning true consumes the tap, so the default back or voice action is skipped.
     */
    public interface SearchActionInterceptor {
        boolean interceptAction();
    }

    /**
     * Gets the chosen query text, or an intent to start for voice input.
     */
    public interface SearchCardCallback {
        void onSearchQueryEntered(String searchQuery);

        void startVoiceActivityWithIntent(Intent intent);
    }
}
