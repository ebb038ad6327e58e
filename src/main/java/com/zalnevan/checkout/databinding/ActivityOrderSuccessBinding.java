/*
 * Abstract data binding for the activity_order_success layout. It exposes each view of the order
 * success screen as a final field and holds the OrderSuccessViewModel variable. The static inflate
 * and bind methods produce an instance either from a LayoutInflater or from an existing view. The
 * subclass ActivityOrderSuccessBindingImpl locates the views passed to the constructor and
 * implements setOrderSuccessViewModel.
 */
package com.zalnevan.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.checkout.OrderSuccessViewModel;
import com.zalnevan.checkout.R;
import com.zalnevan.checkout.views.TicketInsuranceView;
import com.zalnevan.contacts.view.AttendeesFieldView;
import com.zalnevan.contacts.view.LocalAddressDisclosureView;

public abstract class ActivityOrderSuccessBinding extends ViewDataBinding {
  /**
   * Each view field below is marked non-null and is assigned exactly once, in the constructor.
   */
  @NonNull
  public final Button backToCartButton;

  @NonNull
  public final LinearLayout fanProtectContainer;

  @NonNull
  public final ImageView fanProtectIcon;

  @NonNull
  public final Button findMoreEventsButton;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final RecyclerView orderSuccessItemsRecyclerView;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final View sellerInfoDivider;

  @NonNull
  public final TextView sellerInfoSubtitle;

  @NonNull
  public final TextView sellerInfoTitle;

  @NonNull
  public final AttendeesFieldView successAttendeesField;

  @NonNull
  public final TextView successEventCheckoutListingDeliveryMethodMoreInfo;

  @NonNull
  public final TextView successEventCheckoutPickupMoreInfo;

  @NonNull
  public final LocalAddressDisclosureView successLocalAddress;

  @NonNull
  public final TextView successOrderNumber;

  @NonNull
  public final TicketInsuranceView ticketInsurance;

  @NonNull
  public final Button viewOrderButton;

  /**
   * Written by the subclass's setOrderSuccessViewModel. It is null until then, and
   * getOrderSuccessViewModel returns it unchanged.
   */
  protected OrderSuccessViewModel mOrderSuccessViewModel;

  /**
   * The subclass passes views it has located by slot in the layout. _localFieldCount is the number
   * of observable fields the binding tracks, which is zero in ActivityOrderSuccessBindingImpl.
   */
  protected ActivityOrderSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backToCartButton, LinearLayout fanProtectContainer, ImageView fanProtectIcon,
      Button findMoreEventsButton, ScrollView mainScrollView,
      RecyclerView orderSuccessItemsRecyclerView, RelativeLayout parentLayout,
      View sellerInfoDivider, TextView sellerInfoSubtitle, TextView sellerInfoTitle,
      AttendeesFieldView successAttendeesField,
      TextView successEventCheckoutListingDeliveryMethodMoreInfo,
      TextView successEventCheckoutPickupMoreInfo, LocalAddressDisclosureView successLocalAddress,
      TextView successOrderNumber, TicketInsuranceView ticketInsurance, Button viewOrderButton) {
    super(_bindingComponent, _root, _localFieldCount);
    // These fields are final, so the same view objects stay bound for the life of the binding.
    this.backToCartButton = backToCartButton;
    this.fanProtectContainer = fanProtectContainer;
    this.fanProtectIcon = fanProtectIcon;
    this.findMoreEventsButton = findMoreEventsButton;
    this.mainScrollView = mainScrollView;
    this.orderSuccessItemsRecyclerView = orderSuccessItemsRecyclerView;
    this.parentLayout = parentLayout;
    this.sellerInfoDivider = sellerInfoDivider;
    this.sellerInfoSubtitle = sellerInfoSubtitle;
    this.sellerInfoTitle = sellerInfoTitle;
    this.successAttendeesField = successAttendeesField;
    this.successEventCheckoutListingDeliveryMethodMoreInfo = successEventCheckoutListingDeliveryMethodMoreInfo;
    this.successEventCheckoutPickupMoreInfo = successEventCheckoutPickupMoreInfo;
    this.successLocalAddress = successLocalAddress;
    this.successOrderNumber = successOrderNumber;
    this.ticketInsurance = ticketInsurance;
    this.viewOrderButton = viewOrderButton;
  }

  /**
   * The subclass implements this by storing the model, marking it dirty and requesting a rebind.
   */
  public abstract void setOrderSuccessViewModel(@Nullable OrderSuccessViewModel orderSuccessViewModel);

  @Nullable
  public OrderSuccessViewModel getOrderSuccessViewModel() {
    return mOrderSuccessViewModel;
  }

  /**
   * Passes a null component to the four-argument inflate. When attachToRoot is true, the inflated
   * layout is added to root as a child.
   */
  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates R.layout.activity_order_success through inflateInternal with the given root, attach
   * flag and component.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderSuccessBinding>inflateInternal(inflater, R.layout.activity_order_success, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is attached to no view group and gets no layout params
   * from a parent.
   */
  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * Same as the four-argument form with root null and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityOrderSuccessBinding>inflateInternal(inflater, R.layout.activity_order_success, null, false, component);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one, passing a null
   * component.
   */
  public static ActivityOrderSuccessBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  /**
   * Looks up the binding for the view against the activity_order_success layout ID and casts the
   * result to this type.
   */
  @Deprecated
  public static ActivityOrderSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityOrderSuccessBinding)bind(component, view, R.layout.activity_order_success);
  }
}
