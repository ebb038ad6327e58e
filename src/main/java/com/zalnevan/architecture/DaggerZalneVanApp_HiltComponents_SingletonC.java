/*
 * Builds and wires a tree of dependency-injection components for the app. The singleton root hands
 * out builders for activity-retained and service components. Each retained component builds
 * activity and view-model components, activities build fragment and view components, and fragments
 * build view-with-fragment components, with every child receiving its ancestors through its
 * constructor. View models are created on demand: a map from class-name keys to SwitchingProvider
 * objects picks a constructor by integer id, and the use cases it passes in get data stores from
 * fresh module calls with no caching in this class. Builders that take an Android object reject a
 * null argument at once, and reject build() if the object was never supplied.
 */
package com.zalnevan.architecture;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.zalnevan.clients.di.ClientsModule;
import com.zalnevan.clients.di.ClientsModule_ProvideBfeAuthRetrofitFactory;
import com.zalnevan.di.SellPaymentViewDiModule;
import com.zalnevan.di.SellPaymentViewDiModule_ProvideGetContactFactory;
import com.zalnevan.myaddresses.view.MyAddressesActivity;
import com.zalnevan.myaddresses.view.di.MyAddressesViewModule;
import com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel;
import com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalnevan.myaddressesdata.di.MyAddressesDataModule;
import com.zalnevan.myaddressesdata.di.MyAddressesDataModule_ProvideMyAddressesDataStoreFactory;
import com.zalnevan.myaddressesusecase.GetAllContacts;
import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore;
import com.zalnevan.mywalletview.MyWalletActivity;
import com.zalnevan.mywalletview.di.MyWalletViewModule;
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel;
import com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel;
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalnevan.payments.data.di.PaymentsDataModule;
import com.zalnevan.payments.data.di.PaymentsDataModule_ProvidePaymentsDataStoreFactory;
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments;
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument;
import com.zalnevan.payments.usecase.data.PaymentsDataStore;
import com.zalnevan.sell.views.payments.AddPaypalSellFragment;
import com.zalnevan.sell.views.payments.AddPaypalSellFragment_MembersInjector;
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity;
import com.zalnevan.sellpayment.data.di.SellPaymentDataModule;
import com.zalnevan.sellpayment.data.di.SellPaymentDataModule_ProvideSellPaymentDataStoreFactory;
import com.zalnevan.sellpayment.usecase.EnrollDirectDeposit;
import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore;
import com.zalnevan.sellpayment.view.di.SellPaymentViewModule;
import com.zalnevan.sellpayment.view.di.SellPaymentViewModule_ProvideEnrollDirectDepositFactory;
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositActivity;
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositActivity_MembersInjector;
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel;
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory;

import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Entry point for the component tree; the private constructor means the root is reached only
 * through builder() or create().
 */
public final class DaggerZalneVanApp_HiltComponents_SingletonC {
  private DaggerZalneVanApp_HiltComponents_SingletonC() {
  }

  /**
   * The returned Builder's module setters only null-check their arguments and keep nothing, so
   * build() produces the same result whichever setters were called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), since no module instance has to be supplied for the graph to
   * work.
   */
  public static ZalneVanApp_HiltComponents.SingletonC create() {
    return new Builder().build();
  }

  /**
   * Fluent builder: each setter returns this for chaining, and none of them changes what build()
   * returns.
   */
  public static final class Builder {
    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null argument throws NullPointerException here, even though the module instance is then
      // dropped.
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder clientsModule(ClientsModule clientsModule) {
      Preconditions.checkNotNull(clientsModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder myAddressesDataModule(MyAddressesDataModule myAddressesDataModule) {
      Preconditions.checkNotNull(myAddressesDataModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder myAddressesViewModule(MyAddressesViewModule myAddressesViewModule) {
      Preconditions.checkNotNull(myAddressesViewModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder myWalletViewModule(MyWalletViewModule myWalletViewModule) {
      Preconditions.checkNotNull(myWalletViewModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder paymentsDataModule(PaymentsDataModule paymentsDataModule) {
      Preconditions.checkNotNull(paymentsDataModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder sellPaymentDataModule(SellPaymentDataModule sellPaymentDataModule) {
      Preconditions.checkNotNull(sellPaymentDataModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder sellPaymentViewDiModule(SellPaymentViewDiModule sellPaymentViewDiModule) {
      Preconditions.checkNotNull(sellPaymentViewDiModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder sellPaymentViewModule(SellPaymentViewModule sellPaymentViewModule) {
      Preconditions.checkNotNull(sellPaymentViewModule);
      return this;
    }

    /**
     * Each call creates a separate root component; two roots share nothing, because every binding
     * below is obtained from static module calls.
     */
    public ZalneVanApp_HiltComponents.SingletonC build() {
      return new SingletonCImpl();
    }
  }

  /**
   * Needs no seed object, so build() can be called at any time; each call yields a new retained
   * component with its own cached lifecycle.
   */
  private static final class ActivityRetainedCBuilder implements ZalneVanApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ZalneVanApp_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Collects the Activity for one activity component; activity() must be called before build().
   */
  private static final class ActivityCBuilder implements ZalneVanApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity is rejected immediately; calling activity() twice keeps the second value.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.ActivityC build() {
      // Throws if activity() was never called; the Activity is validated here but ActivityCImpl
      // does not store it.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Carries all three ancestor components so the fragment component can reach the activity's
   * view-model factory and create child builders.
   */
  private static final class FragmentCBuilder implements ZalneVanApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Null is rejected at once, so the later requirement check only fails when fragment() was
      // never called.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.FragmentC build() {
      // Fails when fragment() was skipped, before any FragmentCImpl is constructed.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Holds all four ancestors because a view-with-fragment component sits below a fragment
   * component and passes every level on.
   */
  private static final class ViewWithFragmentCBuilder implements ZalneVanApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null is rejected immediately; the view is required but not stored by the component it
      // creates.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds a view component attached directly to the activity, so, unlike the view-with-fragment
   * builder, it carries no fragment component.
   */
  private static final class ViewCBuilder implements ZalneVanApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Null is rejected here; build() then only checks that view() was called at least once.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Needs both a SavedStateHandle and a ViewModelLifecycle, and links only to the singleton and
   * retained components, never to an activity.
   */
  private static final class ViewModelCBuilder implements ZalneVanApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.ViewModelC build() {
      // The two requirements are checked in order, so when both are missing the SavedStateHandle
      // error is the one reported.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The handle and lifecycle are forwarded to ViewModelCImpl's initialize, which does not read
      // them, because none of the four view model constructors take them.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component from a required, non-null Service; only the singleton root is
   * passed down.
   */
  private static final class ServiceCBuilder implements ZalneVanApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ZalneVanApp_HiltComponents.ServiceC build() {
      // Throws if service() was never called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds its ancestor references but provides no bindings of its own; the View argument is
   * accepted and discarded.
   */
  private static final class ViewWithFragmentCImpl extends ZalneVanApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component: injects AddPaypalSellFragment and reuses the activity's view-model
   * factory.
   */
  private static final class FragmentCImpl extends ZalneVanApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectAddPaypalSellFragment(AddPaypalSellFragment addPaypalSellFragment) {
      // Delegates to the private helper, whose returned instance is ignored here.
      injectAddPaypalSellFragment2(addPaypalSellFragment);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments share the activity's factory, so a fragment resolves view models through the
      // same key set and provider map as its host activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder bound to this fragment component and its ancestors.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    private AddPaypalSellFragment injectAddPaypalSellFragment2(
        AddPaypalSellFragment instance) {
      // Sets the fragment's mEnrollDirectDeposit field with a value from a new call to the
      // module's static provider, so each injection requests its own value.
      AddPaypalSellFragment_MembersInjector.injectMEnrollDirectDeposit(instance, SellPaymentViewModule_ProvideEnrollDirectDepositFactory.provideEnrollDirectDeposit());
      return instance;
    }
  }

  /**
   * View component attached to an activity; it keeps ancestor references and exposes nothing else.
   */
  private static final class ViewCImpl extends ZalneVanApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-level component: performs member injection for activities and creates the view-model
   * factory plus fragment, view and view-model builders.
   */
  private static final class ActivityCImpl extends ZalneVanApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Empty body: this component sets no fields on MyAddressesActivity, and likewise for the
     * wallet and pricing activities below.
     */
    @Override
    public void injectMyAddressesActivity(MyAddressesActivity myAddressesActivity) {
    }

    @Override
    public void injectMyWalletActivity(MyWalletActivity myWalletActivity) {
    }

    @Override
    public void injectPricingGuidanceActivity(PricingGuidanceActivity pricingGuidanceActivity) {
    }

    @Override
    public void injectEnrollDirectDepositActivity(
        EnrollDirectDepositActivity enrollDirectDepositActivity) {
      // Only EnrollDirectDepositActivity has a field set by this component, through the private
      // helper.
      injectEnrollDirectDepositActivity2(enrollDirectDepositActivity);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Builds a new immutable set on each call; these four keys name the same view models that
      // ViewModelCImpl.getHiltViewModelMap maps to providers.
      return ImmutableSet.of(
          AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          AddressListViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()
      );
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // activityCImpl is this object, so the fragment builder and all fragments it produces point
      // back to this activity component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Built from the singleton and retained components only, so view models cannot receive
      // objects scoped to this activity.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call pairs a fresh key set with a fresh ViewModelCBuilder; the factory builds
      // view-model components from that builder.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    private EnrollDirectDepositActivity injectEnrollDirectDepositActivity2(
        EnrollDirectDepositActivity instance) {
      // The getContact field gets a value from a new call to the module's static provider each
      // time an activity is injected.
      EnrollDirectDepositActivity_MembersInjector.injectGetContact(instance, SellPaymentViewDiModule_ProvideGetContactFactory.provideGetContact());
      return instance;
    }
  }

  /**
   * One instance per view-model component; it holds one provider for each of the four view models
   * and builds their use cases on request.
   */
  private static final class ViewModelCImpl extends ZalneVanApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider addPaymentOptionViewModelProvider;

    private Provider addressListViewModelProvider;

    private Provider enrollDirectDepositViewModelProvider;

    private Provider paymentOptionsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      // initialize must run before getHiltViewModelMap is called, because ImmutableMap.of throws
      // NullPointerException on a null provider value.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each call builds a new GetAllContacts around a data store from a separate
     * singletonCImpl.myAddressesDataStore() call.
     */
    private GetAllContacts getAllContacts() {
      return new GetAllContacts(singletonCImpl.myAddressesDataStore());
    }

    /**
     * Each call wraps a new sell-payment data store request; only the EnrollDirectDepositViewModel
     * branch calls it.
     */
    private EnrollDirectDeposit enrollDirectDeposit() {
      return new EnrollDirectDeposit(singletonCImpl.sellPaymentDataStore());
    }

    /**
     * Calls paymentsDataStore separately from updateBuyerPaymentInstrument, so the two use cases
     * of PaymentOptionsViewModel each trigger their own provider call.
     */
    private GetBuyerPaymentInstruments getBuyerPaymentInstruments() {
      return new GetBuyerPaymentInstruments(singletonCImpl.paymentsDataStore());
    }

    private UpdateBuyerPaymentInstrument updateBuyerPaymentInstrument() {
      return new UpdateBuyerPaymentInstrument(singletonCImpl.paymentsDataStore());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids 0 to 3 must match the cases in SwitchingProvider.get; the providers are not
      // wrapped in DoubleCheck, so every get() constructs a new view model.
      this.addPaymentOptionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.addressListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.enrollDirectDepositViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.paymentOptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names and must stay distinct, because ImmutableMap.of
      // throws IllegalArgumentException on a duplicate key.
      return ImmutableMap.of("com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel", addPaymentOptionViewModelProvider, "com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel", addressListViewModelProvider, "com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel", enrollDirectDepositViewModelProvider, "com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel", paymentOptionsViewModelProvider);
    }

    /**
     * Raw Provider whose integer id selects which view model get() builds, using the use case
     * factories of the owning ViewModelCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; valid values are 0 to 3, as set in initialize.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, id 3 calls getBuyerPaymentInstruments and updateBuyerPaymentInstrument and
        // passes both to PaymentOptionsViewModel; id 0 needs no arguments; any other id throws
        // AssertionError carrying the id.
        switch (id) {
          case 0: // com.zalnevan.mywalletview.viewmodel.AddPaymentOptionViewModel
          return (T) new AddPaymentOptionViewModel();

          case 1: // com.zalnevan.myaddresses.view.viewmodel.AddressListViewModel
          return (T) new AddressListViewModel(viewModelCImpl.getAllContacts());

          case 2: // com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel
          return (T) new EnrollDirectDepositViewModel(viewModelCImpl.enrollDirectDeposit());

          case 3: // com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel
          return (T) new PaymentOptionsViewModel(viewModelCImpl.getBuyerPaymentInstruments(), viewModelCImpl.updateBuyerPaymentInstrument());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component: owns one cached lifecycle object and creates activity builders that share
   * it.
   */
  private static final class ActivityRetainedCImpl extends ZalneVanApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Set once by initialize, which the constructor calls, before any getter can read it.
     */
    private Provider provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the first result, so every getActivityRetainedLifecycle call on this
      // component returns the same object, while each new retained component gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<Object>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built here shares this retained component and therefore its
      // cached lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The cast to ActivityRetainedLifecycle relies on case 0 of SwitchingProvider returning that type.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return ((ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get());
    }

    /**
     * Single-case provider: id 0 is the only valid value, and DoubleCheck ensures its get() runs
     * at most once per retained component.
     */
    private static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id other than 0 throws AssertionError with the id as its message.
        switch (id) {
          case 0: // activity-retained lifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component: keeps the singleton reference and discards the Service argument.
   */
  private static final class ServiceCImpl extends ZalneVanApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component: stores no bindings, and creates each data store through static module calls
   * whenever a child component asks.
   */
  private static final class SingletonCImpl extends ZalneVanApp_HiltComponents.SingletonC {
    private final SingletonCImpl singletonCImpl = this;

    private SingletonCImpl() {


    }

    /**
     * Empty body: this component sets no fields on the application object.
     */
    @Override
    public void injectZalneVanApp(ZalneVanApp zalneVanApp) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty immutable set, so no Boolean values are contributed to this set binding.
      return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, and every retained component built from it refers back to
      // this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Each call obtains a Retrofit object by a new call to the clients module's provider and
     * passes it to the data module; this class caches neither object.
     */
    private MyAddressesDataStore myAddressesDataStore() {
      return MyAddressesDataModule_ProvideMyAddressesDataStoreFactory.provideMyAddressesDataStore(ClientsModule_ProvideBfeAuthRetrofitFactory.provideBfeAuthRetrofit());
    }

    /**
     * Invoked once per payments use case, so one PaymentOptionsViewModel leads to two calls here.
     */
    private PaymentsDataStore paymentsDataStore() {
      return PaymentsDataModule_ProvidePaymentsDataStoreFactory.providePaymentsDataStore(ClientsModule_ProvideBfeAuthRetrofitFactory.provideBfeAuthRetrofit());
    }

    /**
     * Used only by EnrollDirectDeposit, which is built once for each EnrollDirectDepositViewModel.
     */
    private SellPaymentDataStore sellPaymentDataStore() {
      return SellPaymentDataModule_ProvideSellPaymentDataStoreFactory.provideSellPaymentDataStore(ClientsModule_ProvideBfeAuthRetrofitFactory.provideBfeAuthRetrofit());
    }
  }
}
