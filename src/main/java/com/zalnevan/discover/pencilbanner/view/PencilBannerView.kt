/*
 * Displays a dismissible banner message with an entry animation that scales the banner to full
 * width and fades in its parts. It can underline a range of the text, and a tap on the text either
 * toggles in place to a longer message or opens a link. Content arrives through show() or
 * observe(): each sets the color, link, expanded text and underline range before showMessage()
 * applies them. configure() builds the entry animation once at construction from the show flags.
 * mIsShowing gates showMessage() and hideMessage(), so each one only runs from the opposite state.
 */
package com.zalnevan.discover.pencilbanner.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daimajia.androidanimations.library.sliders.SlideOutLeftAnimator
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.pencilbannerview.R
import com.zalnevan.uikit.utils.OnSingleClickListener

/**
 * The viewModel and activity come from a PencilBannerViewModelInjector built with the same
 * context, so that context must be a FragmentActivity.
 */
class PencilBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
), PencilBannerViewModelAccessor by PencilBannerViewModelInjector(context) {

    private var mShowClose = true
    /**
     * True from the start of showMessage() until the exit slide ends; while true, further
     * showMessage() calls are ignored.
     */
    private var mIsShowing = false
    private var mShowButton = false
    private var mShowIcon = false

    /**
     * Called on a text tap before any navigation. For the expand link it fires only when the tap
     * moves from the initial text to the expanded one, or when no expanded text is set.
     */
    var onLinkClicked: () -> Unit = {}

    /**
     * Start and end index of the underline in the next shown message; only the first two entries
     * are read.
     */
    private var linkUnderlineRange: List<Int>? = null
    internal var expandedMessage: String? = null
    /**
     * The text as first displayed, spans included; setLink() compares against it to tell which of
     * the two texts is showing.
     */
    internal var initialMessage: CharSequence? = null

    /**
     * Holds the entry animation assembled by configure(); every showMessage() that gets past its
     * guards restarts it.
     */
    private val mAnimatorSet: AnimatorSet
    private val mTopLevelLayout: ConstraintLayout
    internal val mPencilBannerText: AppCompatTextView
    private val mPencilBannerIcon: AppCompatImageView
    private val mPencilBannerButton: AppCompatButton
    private val mCloseButton: AppCompatImageView

    private var mCloseClickedListener: CloseClickedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pencil_banner_container, this, true)
        // Starts collapsed horizontally; the scale animator in configure() grows it to full width.
        scaleX = 0.0f

        mTopLevelLayout = findViewById(R.id.top_level)
        mPencilBannerText = findViewById(R.id.urgency_message_text)
        mPencilBannerIcon = findViewById(R.id.urgency_message_icon)
        mPencilBannerButton = findViewById(R.id.urgency_message_button)
        mCloseButton = findViewById(R.id.urgency_message_close_btn)
        mAnimatorSet = AnimatorSet()

        // Attributes are applied only when present, so absent ones keep the field defaults above.
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.PencilBannerView, 0, 0
            )

            try {
                if (a.hasValue(R.styleable.PencilBannerView_showButton)) {
                    setShowButton(
                        a.getBoolean(
                            R.styleable
                                .PencilBannerView_showButton, false
                        )
                    )
                }

                if (a.hasValue(R.styleable.PencilBannerView_showIcon)) {
                    setShowIcon(
                        a.getBoolean(
                            R.styleable.PencilBannerView_showIcon, false
                        )
                    )
                }

                if (a.hasValue(R.styleable.PencilBannerView_showClose)) {
                    setShowClose(
                        a.getBoolean(
                            R.styleable.PencilBannerView_showClose, true
                        )
                    )
                }
            } finally {
                a.recycle()
            }
        }

        // Runs after the attributes are read so the animation and visibility reflect the XML
        // flags.
        configure()
    }

    /**
     * Notified after every close tap, whether or not a message was showing.
     */
    interface CloseClickedListener {
        fun onCloseClicked(pencilBannerView: View)
    }

    companion object {
        private const val ALPHA_ANIMATION_DURATION: Long = 300
        private const val SCALE_ANIMATION_DURATION: Long = 400
        private const val EXIT_ANIMATION_DURATION: Long = 200
        /**
         * A link equal to this toggles between the initial and expanded text instead of opening
         * anything.
         */
        private const val REVEAL_DETAILS_LINK = "expand"
    }

    /**
     * Scale runs from 0 to 400 ms, and after() delays each fade by 300 ms. The fades therefore run
     * from 300 to 600 ms, overlapping the last 100 ms of the scale.
     */
    private fun configure() {
        if (mShowClose) {
            mCloseButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (mIsShowing) {
                        hideMessage()
                    }

                    if (mCloseClickedListener != null) {
                        mCloseClickedListener!!.onCloseClicked(this@PencilBannerView)
                    }
                }
            })
        } else {
            mCloseButton.visibility = View.GONE
        }
        // Only an end value is given, so the animator starts from the current scaleX.
        val scaleAnimation: ObjectAnimator =
            ObjectAnimator.ofFloat(
                this,
                SCALE_X,
                1.0f
            ).setDuration(SCALE_ANIMATION_DURATION)
        mAnimatorSet.play(scaleAnimation)

        val textAlphaAnimation: ObjectAnimator = ObjectAnimator.ofFloat(
            mPencilBannerText,
            ALPHA,
            0.0f,
            1.0f
        ).setDuration(ALPHA_ANIMATION_DURATION)
        mAnimatorSet.play(textAlphaAnimation)
            .after(ALPHA_ANIMATION_DURATION)
        // Icon and button fades are added only if enabled at this point; hidden parts get no
        // animator.
        if (mShowIcon) {
            val photoAlphaAnimation: ObjectAnimator = ObjectAnimator.ofFloat(
                mPencilBannerIcon,
                ALPHA,
                0.0f,
                1.0f
            ).setDuration(ALPHA_ANIMATION_DURATION)
            mAnimatorSet.play(photoAlphaAnimation).after(ALPHA_ANIMATION_DURATION)
            mPencilBannerIcon.visibility = View.VISIBLE
        } else {
            mPencilBannerIcon.visibility = View.GONE
        }

        if (mShowButton) {
            val buttonAlphaAnimation: ObjectAnimator = ObjectAnimator.ofFloat(
                mPencilBannerButton,
                ALPHA,
                0.0f,
                1.0f
            ).setDuration(ALPHA_ANIMATION_DURATION)
            mAnimatorSet.play(buttonAlphaAnimation).after(ALPHA_ANIMATION_DURATION)
            mPencilBannerButton.visibility = View.VISIBLE
        } else {
            mPencilBannerButton.visibility = View.GONE
        }
    }

    private fun setShowButton(show: Boolean) {
        mShowButton = show
        mPencilBannerButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setShowIcon(show: Boolean) {
        mShowIcon = show
        mPencilBannerIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Null or empty messages, and calls while a message is showing, do nothing. Example: "Tap here
     * for details" with range [4, 8] underlines "here", since the end index is exclusive. A range
     * past the message length throws IndexOutOfBoundsException, which is swallowed, so the text is
     * shown without an underline.
     */
    private fun showMessage(message: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        if (mIsShowing) {
            return
        }
        mIsShowing = true
        if (linkUnderlineRange != null) {
            val string = SpannableString(message)
            try {
                string.setSpan(
                    UnderlineSpan(),
                    linkUnderlineRange!![0], linkUnderlineRange!![1],
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } catch (e: IndexOutOfBoundsException) {
                //suppress
            }
            mPencilBannerText.text = string
        } else {
            mPencilBannerText.text = message
        }

        // Saved after the span is applied so the comparisons in setLink() match the displayed
        // text.
        initialMessage = mPencilBannerText.text

        // Needed because hideMessage() leaves the view GONE.
        visibility = VISIBLE
        mAnimatorSet.start()
    }

    /**
     * Does nothing unless a message is showing. mIsShowing stays true until the 200 ms slide ends,
     * so showMessage() calls during the exit are ignored.
     */
    fun hideMessage() {
        if (!mIsShowing) {
            return
        }
        SlideOutLeftAnimator().setTarget(this).setDuration(EXIT_ANIMATION_DURATION)
            .addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Resets the alphas to 0 to match the start values of the fade animators, so
                    // the next showMessage fades in from hidden. The slide's own offset and fade
                    // are undone so the next showMessage shows the banner in place.
                    visibility = GONE
                    translationX = 0f
                    alpha = 1f
                    if (mShowIcon) {
                        mPencilBannerIcon.alpha = 0f
                    }
                    if (mShowButton) {
                        mPencilBannerButton.alpha = 0f
                    }
                    mPencilBannerText.alpha = 0f
                    mIsShowing = false
                }
            })
            .animate()
    }

    /**
     * Observes with the activity as lifecycle owner, so the observer is removed when that activity
     * is destroyed. Only successful results are handled, and failures leave the banner unchanged.
     * The setters run before showMessage() because it reads the link range while building the
     * text.
     */
    fun observe(eventId: String) {
        viewModel.pencilBanner(eventId).observe(activity) {
            it.onSuccess {
                setBannerColor(it.bgColor)
                setLink(it.link)
                setExpandedMessage(it.expandedMessage)

                setLinkRange(it.linkRangeInMessage)
                showMessage(it.message)
            }
        }
    }

    /**
     * Tries the value as given, then with a leading '#'. For example, "FF0000" fails the first
     * parse and succeeds as "#FF0000". If both fail, or the value is null or empty, the background
     * is left as it was.
     */
    fun setBannerColor(bannerColor: String?) {
        if (TextUtils.isEmpty(bannerColor)) {
            return
        }
        try {
            mTopLevelLayout.setBackgroundColor(Color.parseColor(bannerColor))
        } catch (ignored: IllegalArgumentException) {
            try {
                mTopLevelLayout.setBackgroundColor(Color.parseColor("#$bannerColor"))
            } catch (ignored1: IllegalArgumentException) {

            }
        }
    }

    fun setCloseClickedListener(closeClickedListener: CloseClickedListener?) {
        mCloseClickedListener = closeClickedListener
    }

    fun setExpandedMessage(message: String?) {
        expandedMessage = message
    }

    /**
     * A null or empty link returns early and leaves any listener from an earlier call on the text.
     * Otherwise the link is captured by a new listener, which replaces the earlier tap behaviour.
     */
    fun setLink(link: String?) {
        if (link == null || link.isEmpty()) return

        mPencilBannerText.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                if (link == REVEAL_DETAILS_LINK) {
                    if (expandedMessage != null) {

                        // Check if the current text is the initial text.
                        // If so, this is the first time the expanded message is viewed.
                        val currentMessage = mPencilBannerText.text
                        if (currentMessage == initialMessage) {
                            onLinkClicked.invoke()
                        }

                        // Create a fade-out animation
                        val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
                            // With one reversed repeat, the text fades out over 300 ms and back in
                            // over 300 ms, so the swap in onAnimationRepeat happens while the text
                            // is fully transparent.
                            duration = 300 // Fade out duration
                            repeatCount = 1 // Repeat the animation once
                            repeatMode = Animation.REVERSE
                        }

                        // Set a listener to change the text when the fade-out repeats
                        fadeOut.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                                //no-op
                            }

                            // Uses the text captured at tap time, so each tap flips to the other
                            // message: initial to expanded, or expanded back to initial.
                            override fun onAnimationRepeat(animation: Animation) {
                                // Check if the current text is the initial text
                                if (currentMessage == initialMessage) {
                                    // Change the text during repeat
                                    mPencilBannerText.text = expandedMessage
                                } else {
                                    // Change the text back to the initial text
                                    mPencilBannerText.text = initialMessage
                                }
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                //no-op
                            }
                        })

                        // Start the fade-out animation on mPencilBannerText
                        mPencilBannerText.startAnimation(fadeOut)
                    } else {
                        onLinkClicked.invoke()
                    }
                } else {
                    onLinkClicked.invoke()
                    // Links with the app's own scheme go to an ACTION_VIEW intent. All others open
                    // in a custom tab, with WebviewFallback passed as the fallback.
                    if (link.startsWith("zalnevan://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                        context.startActivity(intent)
                    } else {
                        val customTabIntent = CustomTabActivityHelper.buildStandardZalneVanCustomTab(
                            context
                        )
                        CustomTabActivityHelper.openCustomTab(
                            context,
                            customTabIntent, Uri.parse(link), WebviewFallback()
                        )
                    }
                }
            }
        })
    }

    /**
     * Lists with fewer than two entries are ignored and keep any earlier range; the range takes
     * effect at the next showMessage().
     */
    fun setLinkRange(linkRange: List<Int>?) {
        if (linkRange != null && linkRange.size >= 2) {
            linkUnderlineRange = linkRange
        }
    }

    fun setOnUrgencyButtonClick(onClickListener: OnClickListener?) {
        mPencilBannerButton.setOnClickListener(onClickListener)
    }

    /**
     * Also called from init while attributes are read, before configure() runs. configure() then
     * installs the listener again if mShowClose is still true.
     */
    fun setShowClose(show: Boolean) {
        mShowClose = show

        if (mShowClose) {
            // Same listener as configure() installs. Passing true after false shows the button
            // again.
            mCloseButton.visibility = View.VISIBLE
            mCloseButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (mIsShowing) {
                        hideMessage()
                    }

                    if (mCloseClickedListener != null) {
                        mCloseClickedListener!!.onCloseClicked(this@PencilBannerView)
                    }
                }
            })
        } else {
            mCloseButton.visibility = View.GONE
        }
    }

    /**
     * Same sequence as observe(), but for a banner already in hand; the setters must precede
     * showMessage() because the underline range is read there.
     */
    fun show(pencilBanner: PencilBanner) {
        setBannerColor(pencilBanner.bgColor)
        setLink(pencilBanner.link)
        setLinkRange(pencilBanner.linkRangeInMessage)
        setExpandedMessage(pencilBanner.expandedMessage)

        showMessage(pencilBanner.message)
    }
}
