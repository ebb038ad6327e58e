package com.zalnevan.buy.event.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.zalnevan.zalnevan.R

/**
 * The view hosting `R.id.hide_area` and `R.id.notification_text` only exists after the inflate in
 * `init`, so these lazy lookups must not be read before it runs.
 */
class EventNotificationInfo @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val ANIMATION_DURATION = 500
    private val BUBBLE_DURATION = 3000
    private val mAutoHide = Runnable { hide() }
    private var mFadeOut: YoYo.YoYoString? = null
    private val mText: TextView by lazy { findViewById<TextView>(R.id.notification_text) }
    private val mHide: View by lazy { findViewById<View>(R.id.hide_area) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_notification_info, this, true)
        // This resolves `mHide` for the first time, so it has to come after the inflate.
        mHide.setOnClickListener { hide() }
    }

    private fun hide() {
        // Skips the fade when already gone, so repeated taps on the hide area queue no extra
        // animations.
        if (visibility != View.GONE) {
            // The fade runs on the text only; the whole view becomes GONE once it ends.
            mFadeOut = YoYo.with(Techniques.FadeOut).duration(ANIMATION_DURATION.toLong())
                .withListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        visibility = View.GONE
                    }
                }).playOn(mText)
        }
    }

    private fun show() {
        // A fade-out still running is cancelled first; its end sets the view GONE, so the new
        // notification fades in. While already visible, no fade and no new auto-hide are started;
        // a repeat call only swaps the text and listener.
        mFadeOut?.stop(false)
        if (!(visibility == View.VISIBLE)) {
            YoYo.with(Techniques.FadeIn).duration(ANIMATION_DURATION.toLong())
                .withListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // Visibility is set at animation start, so the fade-in is seen, and the
                        // 3000 ms auto-hide counts from then. An earlier auto-hide still pending is
                        // dropped first, so it cannot hide this notification early.
                        visibility = View.VISIBLE
                        removeCallbacks(mAutoHide)
                        postDelayed(mAutoHide, BUBBLE_DURATION.toLong())
                    }
                }).playOn(mText)
        }
    }


    fun showMoreInfo(listener: NotificationInfoListener, notificationText: String) {
        mText.setText(notificationText)
        // Each call replaces the previous listener. A tap hides the view at once with no fade,
        // then notifies the listener.
        setOnClickListener {
            visibility = View.GONE
            listener.onBubblePressed()
        }
        show()
    }

}
