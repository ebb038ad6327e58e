/*
 * A search card for the onboarding word cloud that turns a chosen performer into a search request
 * for the hosting OnboardingActivity. A performer is chosen either by tapping a suggestion, or by
 * pressing Enter when the typed text equals the first suggestion's name. Both paths hide the
 * keyboard, clear the field and send a new ACTION_SEARCH intent. The voice button hands a voice
 * intent to the callback, if one is set.
 */
package com.zalnevan.onboarding.views;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.onboarding.KeyTermData;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.onboarding.OnboardingActivity;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.search.SearchCardView;

public class WordCloudSearchCardView extends SearchCardView {
    public WordCloudSearchCardView(@NonNull Context context) {
        super(context);
        setup();
    }

    public WordCloudSearchCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public WordCloudSearchCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * The request carries the key term as the search query and the whole KeyTermData as JSON under
     * "search_data". It is aimed at the host activity's own component. The cast requires the
     * context to be an OnboardingActivity.
     */
    private void createIntentFromQuery(KeyTermData keyTermData) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, keyTermData.getKeyTerm());
        intent.putExtra("search_data", ZalneVanGson.getInstance().toJson(keyTermData));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(((OnboardingActivity) getContext()).getComponentName());
        // The activity is started only when this check returns true; otherwise the request is
        // dropped silently.
        if (ApplicationUtils.safeToUseImplicitIntent(getContext(), intent)) {
            getContext().startActivity(intent);
        }
    }

    private void setup() {
        // Listeners are not set up in the layout editor.
        if (this.isInEditMode()) {
            return;
        }

        super.mQueryEditText.setHint(R.string.onboarding_worldcloud_hint);

        // Returning true marks the action as handled; false leaves it to the field's default
        // handling.
        super.mQueryEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (null != event
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // search directly only if the query text equals the first suggested performer's name
                if (null != super.mSearchSuggestionsAdapter
                    && super.mSearchSuggestionsAdapter.getCount() > 0) {
                    Performer performer = (Performer) super.mSearchSuggestionsAdapter.getItem(0);
                    // The match ignores case, so "abc" matches a suggestion named "ABC". Any other
                    // text does nothing and the method returns false.
                    if (super.mQueryEditText.getText().toString().equalsIgnoreCase(performer.getName())) {
                        ViewUtils.hideSoftKeyboard(this.getContext());
                        super.mQueryEditText.clearFocus();
                        // The field is cleared before the search is sent, so no query text is left
                        // behind.
                        super.mQueryEditText.setText("");
                        KeyTermData keyTermData = new KeyTermData(performer.getName(), performer.getId(), true);
                        createIntentFromQuery(keyTermData);
                        return true;
                    }
                }
            }

            return false;
        });

        super.mQueryEditText.setOnItemClickListener((parent, view, position, id) -> {
            ViewUtils.hideSoftKeyboard(getContext());
            mQueryEditText.clearFocus();
            // The tapped position indexes the adapter directly. This assumes every item in the
            // adapter is a Performer.
            Performer performer = (Performer) mSearchSuggestionsAdapter.getItem(position);
            mQueryEditText.setText("");
            KeyTermData keyTermData = new KeyTermData(performer.getName(), performer.getId(), true);
            createIntentFromQuery(keyTermData);
        });

        super.mVoiceButton.setOnClickListener(view -> {
            if (mSearchCallback != null) {
                // Without a callback, a tap on the voice button does nothing.
                mSearchCallback.startVoiceActivityWithIntent(createVoiceAppIntent());
            }
        });
    }
}
