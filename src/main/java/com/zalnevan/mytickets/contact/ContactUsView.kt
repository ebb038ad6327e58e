package com.zalnevan.mytickets.contact

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.zalnevan.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Its URL observer is bound to the view tree's LifecycleOwner (a fragment's view), or else to the
 * context, which must then be a LifecycleOwner.
 */
class ContactUsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    KoinComponent {

    private val button: Button by lazy { findViewById(R.id.contact_us_button) }
    private val viewModel: ContactUsViewModel by inject()
    private val urlObserver = Observer<String> { url ->
        CustomTabActivityHelper.openCustomTab(
            context, CustomTabActivityHelper.buildStandardZalneVanCustomTab(context),
            Uri.parse(url), WebviewFallback()
        )
    }

    init {
        // Inflate before setClickListeners: the lazy findViewById would otherwise find no button
        // and setOnClickListener would throw.
        LayoutInflater.from(context).inflate(R.layout.contact_us_layout, this, true)
        setBackgroundResource(R.drawable.rounded_grey_card_background)
        setClickListeners()
    }

    private fun setClickListeners() {
        button.setOnClickListener {
            viewModel.onContactUsClicked()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer goes when that owner is destroyed, e.g. with the fragment's view, so the
        // activity keeps no old view. Attaching again under the same owner adds nothing and does
        // not redeliver a URL already opened. Without a view tree owner the context is cast, and
        // one that is not a LifecycleOwner throws ClassCastException.
        viewModel.url.observe(findViewTreeLifecycleOwner() ?: context as LifecycleOwner, urlObserver)
    }
}
