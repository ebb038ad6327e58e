/*
 * Shows a pro seller's legal name and address beneath a title row, which expands and collapses
 * with a height-and-alpha animation when tapped. setSellerInfo stores the info and fills the
 * texts, and taps are ignored while no info is stored. expand measures the details container's
 * full height and grows it from zero, while collapse shrinks it from its current height and then
 * hides it. mAnimator holds the running animation so each tap cancels it before starting the
 * opposite one. mIsExpanded flips at the tap, but the listener is told the new state only when an
 * animation reaches its end value.
 */
package com.zalnevan.checkout.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalnevan.checkout.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.inventory.models.ProSellerInfo;

public class SellerInfoRowView extends FrameLayout {
  /**
   * Animation length in milliseconds, passed to ValueAnimator.setDuration.
   */
  private static final int DURATION_EXPAND_COLLAPSE = 500;

  public interface OnExpandCollapseListener {
    void onExpandCollapseStarted(final boolean expanded);
  }

  private final ImageView mExpandCollapseIcon;
  private final View mSellerDetailsContainerView;

  private final AppCompatTextView mSellerTitleTextView;
  private final AppCompatTextView mSellerNameTextView;
  private final AppCompatTextView mSellerBusinessAddressTextView;

  private ProSellerInfo mProSellerInfo;
  private boolean mIsExpanded = false;
  private OnExpandCollapseListener mExpandCollapseListener;
  private ValueAnimator mAnimator;

  public SellerInfoRowView(final Context context) {
    this(context, null);
  }

  public SellerInfoRowView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SellerInfoRowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.layout_seller_business_info_view, this);

    mExpandCollapseIcon = findViewById(R.id.seller_info_expand_collapse_img);
    mSellerDetailsContainerView = findViewById(R.id.seller_info_details_container);

    mSellerTitleTextView = findViewById(R.id.seller_info_title_text);
    mSellerNameTextView = findViewById(R.id.seller_info_details_name_text);
    mSellerBusinessAddressTextView = findViewById(R.id.seller_info_details_address_text);

    setOnClickListener(view -> {
      // Without seller info there is nothing to reveal, so the tap is ignored.
      if (mProSellerInfo == null) {
        return;
      }

      expandOrCollapse();
    });
  }

  public void setOnExpandCollapseListener(OnExpandCollapseListener expandCollapseListener) {
    mExpandCollapseListener = expandCollapseListener;
  }

  /**
   * Passing null clears the stored info, which makes taps no-ops, but it returns before touching
   * the texts, so the previously shown values remain.
   */
  public void setSellerInfo(final ProSellerInfo proSellerInfo) {
    mProSellerInfo = proSellerInfo;

    if (mProSellerInfo == null) {
      return;
    }

    // Uses the default localization configuration to choose trader or seller wording for the
    // title.
    boolean isSellerAsTrader = LocalizationConfigurationHelper.getLocalizationConfiguration()
        .getSHBusinessLogic().isShowSellerInfoAsTrader();

    mSellerTitleTextView.setText(isSellerAsTrader ? R.string.checkout_listing_legal_trader_information : R.string.checkout_listing_legal_seller_information);

    setAndDisplay(mSellerNameTextView, mProSellerInfo.getSellerName());
    setAndDisplay(mSellerBusinessAddressTextView, buildAddressString(mProSellerInfo.getAddress()));
  }

  private void expandOrCollapse() {
    if (mIsExpanded) {
      collapse();
    } else {
      expand();
    }
  }

  private void expand() {
    mIsExpanded = true;

    mExpandCollapseIcon.setImageResource(R.drawable.ic_minus);

    // AT_MOST the current width with unspecified height yields the container's full content height
    // even while it is collapsed to zero.
    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    mSellerDetailsContainerView.measure(widthMeasureSpec, heightMeasureSpec);

    final int targetHeight = mSellerDetailsContainerView.getMeasuredHeight();

    // Cancelling stops the earlier animation's updates, so a reversed tap never lets it finish and
    // fire its notification.
    if (mAnimator != null) {
      mAnimator.cancel();
    }
    ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(DURATION_EXPAND_COLLAPSE);
    mAnimator = animator;
    animator.addUpdateListener(animation -> {
      final float fractionValue = (float) animation.getAnimatedValue();

      mSellerDetailsContainerView.setAlpha(fractionValue);

      ViewGroup.LayoutParams layoutParams = mSellerDetailsContainerView.getLayoutParams();

      // For example, with targetHeight 300 at fraction 0.5, the container is 150 pixels tall and
      // half transparent.
      layoutParams.height = (int) (targetHeight * fractionValue);

      mSellerDetailsContainerView.setLayoutParams(layoutParams);

      // The fraction never goes below zero, so the first frame makes a collapsed container
      // visible.
      if (fractionValue >= 0.0f && mSellerDetailsContainerView.getVisibility() != VISIBLE) {
        mSellerDetailsContainerView.setVisibility(VISIBLE);
      }

      // The listener is told the expanded state only on the final frame.
      if (fractionValue >= 1.0f) {
        notifyExpanded();
      }
    });
    animator.start();
  }

  private void collapse() {
    mIsExpanded = false;

    mExpandCollapseIcon.setImageResource(R.drawable.ic_plus);

    // Starting from the current height means a collapse tapped mid-expansion shrinks from wherever
    // the expansion had reached.
    final int initialHeight = mSellerDetailsContainerView.getHeight();

    if (mAnimator != null) {
      mAnimator.cancel();
    }
    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(DURATION_EXPAND_COLLAPSE);
    mAnimator = animator;
    animator.addUpdateListener(animation -> {
      final float fractionValue = (float) animation.getAnimatedValue();

      mSellerDetailsContainerView.setAlpha(fractionValue);

      ViewGroup.LayoutParams layoutParams = mSellerDetailsContainerView.getLayoutParams();

      layoutParams.height = (int) (initialHeight * fractionValue);

      mSellerDetailsContainerView.setLayoutParams(layoutParams);

      // The container is hidden and the listener notified only when the animation reaches zero.
      if (fractionValue <= 0.0f) {
        mSellerDetailsContainerView.setVisibility(GONE);

        notifyCollapsed();
      }
    });
    animator.start();
  }

  private void notifyExpanded() {
    if (mExpandCollapseListener != null) {
      mExpandCollapseListener.onExpandCollapseStarted(true);
    }
  }

  private void notifyCollapsed() {
    if (mExpandCollapseListener != null) {
      mExpandCollapseListener.onExpandCollapseStarted(false);
    }
  }

  private String buildAddressString(final ProSellerInfo.Address address) {
    if (address == null) {
      return null;
    }

    StringBuilder addressString = new StringBuilder();

    addressString.append(address.getLineAddress1());
    addressString.append(TextUtils.isEmpty(address.getLineAddress2()) ? "" : "\n" + address.getLineAddress2());

    if (TextUtils.isEmpty(address.getCity())) {
      if (TextUtils.isEmpty(address.getState())) {
        addressString.append("\n").append(address.getPostCode());
      } else {
        addressString.append("\n").append(address.getState()).append(", ").append(address.getPostCode());
      }
    } else {
      addressString.append("\n").append(address.getCity()).append(", ").append(address.getPostCode());
    }

    addressString.append(TextUtils.isEmpty(address.getCountry()) ? "" : "\n" + address.getCountry());

    return addressString.toString();
  }

  /**
   * Null or empty text hides the view and also clears its text, so no stale value remains if it is
   * shown again.
   */
  private void setAndDisplay(final AppCompatTextView textView, final String text) {
    String displayText;

    if (TextUtils.isEmpty(text)) {
      textView.setVisibility(GONE);
      displayText = "";
    } else {
      textView.setVisibility(VISIBLE);
      displayText = text;
    }

    textView.setText(displayText);
  }
}
