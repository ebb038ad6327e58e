/*
 * Status bar step with a shipping card: a title, a subtitle, an action icon and a background
 * container, all inflated into the base stub. The card background follows the step's highlight and
 * exception state. A click listener can be attached to the whole inflated content, which also
 * shows the action icon, or removed, which hides it.
 */
package com.zalnevan.uikit.views.statusbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.uikit.R;

public class ShippingStatusBarStep extends StatusBarStep {
    /**
     * Every view field here is looked up in inflateMainContent, which runs from the superclass
     * constructor; giving these fields initializers would reset them afterwards.
     */
    private ImageView mIconShippingAction;
    private View mShippingContainer;
    private AppCompatTextView mShippingTitle;
    private AppCompatTextView mShippingSubtitle;

    public ShippingStatusBarStep(Context context) {
        super(context);
    }

    public void hideIconAndDisableClick() {
        if (mInflatedContent != null) {
            // The listener sits on the whole inflated card, not only on the icon; removing it and
            // hiding the icon go together.
            mInflatedContent.setOnClickListener(null);
            mIconShippingAction.setVisibility(GONE);
        }
    }

    @Override
    protected void highlightStep(boolean isExceptionState) {
        // The base colors the lines and the dot first, then this card gets the normal highlighted
        // background.
        super.highlightStep(isExceptionState);
        mShippingContainer.setBackgroundResource(R.drawable.container_shipment_background);
    }

    @Override
    public void inflateMainContent() {
        mViewStub.setLayoutResource(R.layout.status_bar_shipping_content);
        mInflatedContent = mViewStub.inflate();
        // findViewById searches this whole step, which now holds the inflated layout in place of
        // the stub.
        mIconShippingAction = findViewById(R.id.shipping_action_indicator);
        mShippingTitle = findViewById(R.id.shipping_title);
        mShippingSubtitle = findViewById(R.id.shipping_subtitle);
        mShippingContainer = findViewById(R.id.shipping_container);
    }

    @Override
    protected void setAsCurrentStep(boolean isExceptionState) {
        // VerticalStatusBar calls highlightStep before this, so in the exception state the normal
        // background set there is replaced by the exception one; otherwise the highlighted
        // background stays.
        super.setAsCurrentStep(isExceptionState);
        if (isExceptionState) {
            mShippingContainer.setBackgroundResource(R.drawable.container_shipment_background_exception);
        }
    }

    public void setAsNotCurrentStep() {
        // Only the text turns grey; the container background is left as it was.
        mShippingTitle.setTextColor(getResources().getColor(R.color.uikit_grey4));
        mShippingSubtitle.setTextColor(getResources().getColor(R.color.uikit_grey4));

    }

    public void setShippingContainerClickListener(OnClickListener clickListener) {
        if (mInflatedContent != null) {
            mInflatedContent.setOnClickListener(clickListener);
            mIconShippingAction.setVisibility(VISIBLE);
        }
    }

    public void setShippingContent(String title, String subtitle) {
        // The null checks let content be set without failing if the layout lacks these views.
        if(mShippingTitle != null) {
            mShippingTitle.setText(title);
        }
        if(mShippingSubtitle != null) {
            mShippingSubtitle.setText(subtitle);
        }
    }

    public void setShippingIcon(int iconResId) {
        if(mIconShippingAction != null) {
            mIconShippingAction.setImageResource(iconResId);
        }
    }
}
