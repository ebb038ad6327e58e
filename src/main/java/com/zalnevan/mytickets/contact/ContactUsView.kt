package com.zalnevan.mytickets.contact

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.zalnevan.architecture.chromecustomtabs.CustomTabActivityHelper
import com.zalnevan.architecture.chromecustomtabs.WebviewFallback
import com.zalnevan.zalnevan.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Needs a context that is a LifecycleOwner, because the URL observer below is bound to it.
 */
class ContactUsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    KoinComponent {

    private val button: Button by lazy { findViewById(R.id.contact_us_button) }
    private val viewModel: ContactUsViewModel by inject()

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
        // Casts the view's context, so inflating this view with a context that is not a
        // LifecycleOwner throws ClassCastException.
        viewModel.url.observe(context as LifecycleOwner) { url ->
            CustomTabActivityHelper.openCustomTab(
                context, CustomTabActivityHelper.buildStandardZalneVanCustomTab(context),
                Uri.parse(url), WebviewFallback()
            )
        }
    }
}
