/*
 * A card-shaped search field that pushes each text change from its TextWatcher into inputSubject
 * and lets the host react to enter, touch and mic events through listener properties. An internal
 * subscription created in init feeds onInputChanged, which swaps the right-hand button between a
 * mic icon and a clear icon and records lastTermEntered. onMicClicked reads lastTermEntered to
 * choose between calling micButtonInteraction and clearing the text. The mode read from XML
 * decides whether touches on the card reach its children. observeInput gives callers their own
 * debounced, trimmed stream, which they must dispose themselves.
 */
package com.zalnevan.uikit.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.zalnevan.uikit.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads
import java.util.concurrent.TimeUnit

/**
 * Custom search bar composite component to encapsulate the common logic of a search entry
 * in the app.  The internal logic will automatically adjust what to display in the
 * right-most button of the bar depending on the content of the input field
 * (close or mic).
 */
@SuppressLint("Recycle")
class ZalneVanSearchBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : CardView(context, attrs, defStyle), KoinComponent {

    /**
     * Set to true on a press-down intercepted while the screen is not one of
     * SCREENS_WITH_PRIOR_FOCUS, and reset to false by onResume.
     */
    private var gotFocus = false
    /**
     * Holds the latest text delivered by the internal subscription and stays null until the first
     * text change; because delivery is posted to the main thread, it can briefly trail the field's
     * real content.
     */
    private var lastTermEntered: String? = null
    var micButtonInteraction: OnClickListener? = null
    var queryEnteredListener: QueryEnteredListener? = null
    var searchButtonInteraction: OnClickListener? = null
    var searchEditInteraction: SearchFocusListener? = null
    var suggestionsShownCallback: SuggestionShownCallback? = null

    /**
     * Screen names are matched as substrings of a listener's toString, so the listener must be an
     * object whose class name contains one of these names.
     */
    private val SCREENS_WITHOUT_PRIOR_FOCUS = listOf(
        "HomeFragment", "ExploreFragment", "SellSearchFragment", "FavoritesSearchFragment"
    )
    private val SCREENS_WITH_PRIOR_FOCUS = listOf("SearchSuggestionsFragment", "SearchResultsFragment")
    private val inputSubject = PublishSubject.create<String>()
    private var voiceEnabled = true
    private var isVoiceInputEnabled = true

    private fun alreadyHasFocus(): Boolean = SCREENS_WITH_PRIOR_FOCUS.contains(screenContext)

    /**
     * Swaps the suffix, e.g. "HomeFragment" becomes "Homepage" and an unmatched screen gives
     * "Unknownpage".
     */
    private val pageForTracking: String
        get() = screenContext.replace("Fragment", "page")

    private val screenContext: String
        get() {
            // Prefers the mic listener and falls back to the focus listener; with neither set, the
            // empty id matches nothing.
            val listenerId = micButtonInteraction?.toString() ?: searchEditInteraction?.toString() ?: ""
            for (screen in SCREENS_WITHOUT_PRIOR_FOCUS) {
                // A name must occur after index 0, e.g. "com.app.HomeFragment$1@1a2b" matches
                // HomeFragment, while a string that starts with the name does not.
                if (listenerId.indexOf(screen) > 0) {
                    return screen
                }
            }
            for (screen in SCREENS_WITH_PRIOR_FOCUS) {
                if (listenerId.indexOf(screen) > 0) {
                    return screen
                }
            }

            // Reached when neither list matches, so alreadyHasFocus is false for unknown screens.
            return "UnknownFragment"
        }
    private val searchEdit: AppCompatAutoCompleteTextView
    private val searchButton: AppCompatImageButton
    private val micButton: AppCompatImageButton
    @CardMode
    var mode: Int = 0
    private var searchIconIsBack = false
    /**
     * Disposed in onDetachedFromWindow, so the bar stops reacting to text once it leaves the
     * window.
     */
    private val inputChangeDisposable: Disposable

    /**
     * Builds a window of half the button width on each side of the button's left screen x, e.g.
     * micX 900 and width 96 give [852, 948); the check can succeed only in PLACEHOLDER_WITH_MIC
     * mode.
     */
    private fun isMicTouched(xMotionEvent: Float): Boolean {
        val location = IntArray(2)
        micButton.getLocationOnScreen(location)
        val micX = location[0]
        val startTouch = micX - micButton.width / 2
        val endTouch = micX + micButton.width / 2
        return mode == PLACEHOLDER_WITH_MIC && xMotionEvent >= startTouch && xMotionEvent < endTouch
    }

    interface SearchFocusListener {
        fun onSearchFieldFocused()
    }

    interface QueryEnteredListener {
        fun onQueryEntered(query: String)
    }

    interface SuggestionShownCallback {
        fun areSuggestionsShown(): Boolean
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PLACEHOLDER, PLACEHOLDER_WITH_MIC, INTERACTIVE)
    annotation class CardMode

    /**
     * Handle input changes: adjusting the mic button and remembering the last entered term.
     *
     * @param inputText Input text.
     */
    private fun onInputChanged(inputText: String) {
        // Empty text shows the mic and allows voice; any text turns the same button into a clear
        // button.
        voiceEnabled = if (TextUtils.isEmpty(inputText)) {
            micButton.setImageResource(R.drawable.ic_mic)
            true
        } else {
            micButton.setImageResource(R.drawable.ic_close)
            false
        }
        lastTermEntered = inputText

        updateMicButtonVisibilityByInput(inputText)
    }

    /**
     * Uses lastTermEntered rather than the field itself, so its result follows the last delivered
     * input change.
     */
    private fun onMicClicked(view: View) {
        // Mic button will exclusively work as Voice Mic in case the voiceEnabled.
        // Otherwise, it will always work as clear text button
        if (TextUtils.isEmpty(lastTermEntered)) {
            if (voiceEnabled)
                micButtonInteraction?.onClick(view)
        } else {
            lastTermEntered = ""
            // Clearing the field fires the TextWatcher, which emits "" and so restores the mic
            // icon through onInputChanged.
            searchEdit.setText("")
        }
    }

    init {
        // The layout must be inflated before the findViewById calls below can find the child
        // views.
        inflate(context, R.layout.view_zalnevan_search_bar, this)
        searchEdit = findViewById(R.id.search_input_field)
        searchButton = findViewById(R.id.search_search_button)
        micButton = findViewById(R.id.search_mic_button)

        val unselectedColor = ContextCompat.getColor(context, R.color.uikit_grey3)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZalneVanSearchBar)
        mode = typedArray.getInt(R.styleable.ZalneVanSearchBar_mode, PLACEHOLDER)
        // A result of -1 means no icon attribute was given, and the layout's default image is
        // kept.
        val searchIcon = typedArray.getResourceId(R.styleable.ZalneVanSearchBar_searchIcon, -1)
        searchIconIsBack = searchIcon == R.drawable.ic_arrow_back
        val searchIconTint =
            typedArray.getColor(
                R.styleable.ZalneVanSearchBar_searchIconTint,
                ContextCompat.getColor(context, R.color.uikit_grey3)
            )
        val searchHint =
            typedArray.getResourceId(R.styleable.ZalneVanSearchBar_searchHint, com.zalnevan.core.R.string.search_card_hint_0)
        // Recycled only after all attributes are read, because the array cannot be used
        // afterwards.
        typedArray.recycle()

        if (searchIcon != -1) {
            searchButton.setImageResource(searchIcon)
        }
        // mutate gives this button its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        searchButton.drawable.mutate().setTint(searchIconTint)
        searchEdit.setHint(searchHint)
        // Must run after mode is read, because setupComponents requests focus only in INTERACTIVE
        // mode.
        setupComponents()

        // distinctUntilChanged skips repeated identical texts, and observeOn the main thread is
        // needed because onInputChanged changes views.
        inputChangeDisposable = inputSubject.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onInputChanged)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupComponents() {
        if (mode == INTERACTIVE) {
            searchEdit.requestFocus()
        }
        searchButton.setOnClickListener { view -> searchButtonInteraction?.onClick(view) }
        micButton.setOnClickListener { view -> onMicClicked(view) }

        searchEdit.setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-down of enter is handled; a blank query returns false so default
                // key handling still runs.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            val query = searchEdit.text.toString().trim()
                            if (query.isNotEmpty()) {
                                queryEnteredListener?.onQueryEntered(query)
                                return true
                            }
                        }
                    }
                }
                return false
            }
        })
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // A null editable is sent as "", so subscribers always receive a string.
                inputSubject.onNext(editable?.toString() ?: "")
            }
        })
    }

    /**
     * Mic is necessary only if voice input is enabled or the component has an input text
     *
     * @param inputText Input text.
     */
    private fun updateMicButtonVisibilityByInput(inputText: String) {
        // For example, with voice disabled an empty field hides the button (GONE), while any text
        // shows it again as a clear button.
        val shouldDisplayMicButton = isVoiceInputEnabled || inputText.isNotEmpty()
        val displayingMicButton = micButton.visibility == View.VISIBLE
        if (shouldDisplayMicButton != displayingMicButton) {
            micButton.visibility = if (shouldDisplayMicButton) View.VISIBLE else GONE
        }
    }

    /**
     * Clears focus only from the text field and does not call the CardView implementation.
     */
    override fun clearFocus() {
        searchEdit.clearFocus()
    }

    companion object {
        const val PLACEHOLDER = 0
        const val PLACEHOLDER_WITH_MIC = 1
        const val INTERACTIVE = 2
        const val DEBOUNCE = 300L
    }

    fun getQuery(): String {
        return searchEdit.text.toString().trim()
    }

    /**
     * Give a listener to be notified whenever the input has changed.
     *
     * @param consumer Consumer to receive the debounced, trimmed input
     * @return a subscription that can be disposed
     */
    fun observeInput(consumer: Consumer<String>): Disposable {
        // Each call makes a new subscription; trimming happens before distinctUntilChanged, so
        // "cat" followed by "cat " is sent only once, after 300 ms without further input.
        return inputSubject
            .debounce(DEBOUNCE, TimeUnit.MILLISECONDS)
            .map { it.trim() }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer)
    }

    override fun onDetachedFromWindow() {
        inputChangeDisposable.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Returning true only in PLACEHOLDER mode keeps touches away from the children, so the card
     * acts as one tappable area.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isMicTouched(ev.x)) {
                    onMicClicked(micButton)
                    // A mic hit returns before the focus listener, so tapping the mic does not
                    // report a focused search field.
                    return false
                }
                if (!alreadyHasFocus() && !gotFocus) {
                    gotFocus = true
                }
                // Every other press-down notifies the focus listener, whatever the mode.
                searchEditInteraction?.onSearchFieldFocused()
            }
            else -> {
            }
        }
        return mode == PLACEHOLDER
    }

    fun onResume() {
        gotFocus = false
    }

    fun setInputFocusListener(listener: OnFocusChangeListener) {
        searchEdit.onFocusChangeListener = listener
    }

    fun setSearchHint(@StringRes hint: Int) {
        searchEdit.setHint(hint)
    }

    fun setVoiceInputEnabled(isVoiceInputEnabled: Boolean) {
        this.isVoiceInputEnabled = isVoiceInputEnabled
        // Treats a null last term as empty, so before any input the voice flag alone decides
        // visibility.
        updateMicButtonVisibilityByInput(lastTermEntered ?: "")
    }

    fun updateQuery(query: String) {
        searchEdit.setText(query)
        // Puts the cursor at the end of the new text; setText has already fired the TextWatcher,
        // so subscribers see this query.
        searchEdit.setSelection(query.length)
    }
}
