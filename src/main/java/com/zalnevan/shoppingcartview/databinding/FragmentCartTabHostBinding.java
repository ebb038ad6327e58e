/*
 * Declares the binding type for the cart tab host fragment layout, exposing its views as public
 * final fields next to a bindable view model. Static inflate and bind overloads either add
 * DataBindingUtil's default component or pass the given one on to ViewDataBinding with
 * R.layout.fragment_cart_tab_host. A subclass implements setViewModel to store the model and
 * schedule a rebind.
 */
package com.zalnevan.shoppingcartview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnevan.checkout.shoppingcart.view.viewmodels.CartTabHostViewModel;
import com.zalnevan.checkout.shoppingcart.view.views.ShoppingCartTabLayout;
import com.zalnevan.shoppingcartview.R;

public abstract class FragmentCartTabHostBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed only as View, so callers get no subtype methods without a cast.
   */
  @NonNull
  public final View cartItemsPlaceholder;

  @NonNull
  public final Button checkoutButton;

  @NonNull
  public final TextView checkoutHolderUrgencyMsg;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LinearLayout goToCheckoutHolder;

  @NonNull
  public final CoordinatorLayout parentCoord;

  /**
   * Also a plain View; the implementing class shows or hides it from the state's loading flag.
   */
  @NonNull
  public final View progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShoppingCartTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set through setViewModel; it stays null until a model is given and is read back with
   * getViewModel.
   */
  @Bindable
  protected CartTabHostViewModel mViewModel;

  protected FragmentCartTabHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, View cartItemsPlaceholder, Button checkoutButton,
      TextView checkoutHolderUrgencyMsg, FragmentContainerView fragmentContainer,
      LinearLayout goToCheckoutHolder, CoordinatorLayout parentCoord, View progressBar,
      NestedScrollView scrollView, ShoppingCartTabLayout tabLayout, Toolbar toolbar) {
    // Passes the observed-field count to the base class before the views are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.cartItemsPlaceholder = cartItemsPlaceholder;
    this.checkoutButton = checkoutButton;
    this.checkoutHolderUrgencyMsg = checkoutHolderUrgencyMsg;
    this.fragmentContainer = fragmentContainer;
    this.goToCheckoutHolder = goToCheckoutHolder;
    this.parentCoord = parentCoord;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable CartTabHostViewModel viewModel);

  @Nullable
  public CartTabHostViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCartTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCartTabHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentCartTabHostBinding#inflate(LayoutInflater,ViewGroup,boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentCartTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCartTabHostBinding>inflateInternal(inflater, R.layout.fragment_cart_tab_host, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCartTabHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link FragmentCartTabHostBinding#inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentCartTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.<FragmentCartTabHostBinding>inflateInternal(inflater,  R.layout.fragment_cart_tab_host, null, false, component);
  }

  /**
   * @deprecated use {@link FragmentCartTabHostBinding#bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentCartTabHostBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for this view and layout id.
    return (FragmentCartTabHostBinding)bind(component, view,  R.layout.fragment_cart_tab_host);
  }
}
