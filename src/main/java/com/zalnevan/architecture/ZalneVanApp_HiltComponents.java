/*
 * Declares one abstract component class per Hilt scope. Each one implements the matching Hilt
 * component interface plus the entry points and activity or fragment injectors served at that
 * scope. Its nested Builder names the inputs that scope needs before build, such as a View, a
 * Fragment or a SavedStateHandle. The BuilderModule interfaces at the end pair each Builder with
 * the generic builder type that a parent component returns.
 */
package com.zalnevan.architecture;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.zalnevan.myaddresses.view.MyAddressesActivity_GeneratedInjector;
import com.zalnevan.mywalletview.MyWalletActivity_GeneratedInjector;
import com.zalnevan.sell.views.payments.AddPaypalSellFragment_GeneratedInjector;
import com.zalnevan.sell.views.pricing.PricingGuidanceActivity_GeneratedInjector;
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositActivity_GeneratedInjector;

import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hilt component tree for ZalneVanApp. The builder methods define the nesting. SingletonC opens
 * ActivityRetainedC and ServiceC, and ActivityRetainedC opens ActivityC. ActivityC opens
 * FragmentC, ViewC and ViewModelC, and FragmentC opens ViewWithFragmentC.
 */
public final class ZalneVanApp_HiltComponents {
    /**
     * Only a holder for nested types, so it is never instantiated.
     */
    private ZalneVanApp_HiltComponents() {}

    /**
     * Scope for a View created inside a Fragment; its Builder needs that View before build.
     */
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        interface Builder extends ViewWithFragmentComponentBuilder {
            ViewWithFragmentComponent build();

            ViewWithFragmentComponentBuilder view(View view);
        }
    }

    /**
     * Serves injection for AddPaypalSellFragment through the listed injector.
     * getHiltInternalFactoryFactory supplies the ViewModel factories that Hilt uses for fragments
     * in this scope.
     */
    public abstract static class FragmentC implements
            AddPaypalSellFragment_GeneratedInjector,
            FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
        @Override
        public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        /**
         * Lets a fragment open the child scope for its views.
         */
        public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

        interface Builder extends FragmentComponentBuilder {
            @Override
            FragmentComponent build();

            @Override
            FragmentComponentBuilder fragment(Fragment fragment);
        }
    }

    /**
     * Scope for a View attached directly to an activity; its Builder needs only the View.
     */
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        interface Builder extends ViewComponentBuilder {
            ViewComponent build();

            ViewComponentBuilder view(View view);
        }
    }

    /**
     * getHiltViewModelMap gives HiltViewModelFactory the ViewModel providers; the raw Map type
     * leaves its keys and values unchecked here.
     */
    public abstract static class ViewModelC implements ViewModelComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        @Override
        public abstract Map getHiltViewModelMap();

        /**
         * A ViewModel scope cannot be built until both its SavedStateHandle and its
         * ViewModelLifecycle are supplied.
         */
        interface Builder extends ViewModelComponentBuilder {
            @Override
            ViewModelComponent build();

            @Override
            ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

            @Override
            ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle owner);
        }
    }

    /**
     * Carries the inject methods of the four listed activity injectors and the entry points for
     * building fragment, view and ViewModel child scopes.
     */
    public abstract static class ActivityC implements
            MyAddressesActivity_GeneratedInjector,
            MyWalletActivity_GeneratedInjector,
            PricingGuidanceActivity_GeneratedInjector,
            EnrollDirectDepositActivity_GeneratedInjector,
            ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            GeneratedComponent {
        @Override
        public abstract FragmentComponentBuilder fragmentComponentBuilder();

        @Override
        public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

        /**
         * Raw Set of ViewModel keys that the activity's default factory consults, alongside
         * getHiltInternalFactoryFactory.
         */
        public abstract Set getViewModelKeys();

        public abstract ViewComponentBuilder viewComponentBuilder();

        interface Builder extends ActivityComponentBuilder {
            @Override
            ActivityComponentBuilder activity(Activity activity);

            @Override
            ActivityComponent build();
        }
    }

    /**
     * Scope that outlives single activity instances, as Hilt's retained component does. It exposes
     * that lifecycle and the builder for ActivityC.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            GeneratedComponent {
        @Override
        public abstract ActivityComponentBuilder activityComponentBuilder();

        @Override
        public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

        interface Builder extends ActivityRetainedComponentBuilder {
            @Override
            ActivityRetainedComponent build();
        }
    }

    /**
     * Scope for a Service; its Builder needs the Service instance.
     */
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        interface Builder extends ServiceComponentBuilder {
            ServiceComponent build();

            ServiceComponentBuilder service(Service service);
        }
    }

    /**
     * Root application-wide component. It injects ZalneVanApp, and the retained and service
     * components start here.
     */
    public abstract static class SingletonC implements ZalneVanApp_GeneratedInjector,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            GeneratedComponent {
        /**
         * Raw Set read by FragmentGetContextFix to decide whether its fragment context fix is
         * turned off.
         */
        @Override
        public abstract Set getDisableFragmentGetContextFix();

        @Override
        public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

        /**
         * Service scopes open here, not under the activity branch.
         */
        public abstract ServiceComponentBuilder serviceComponentBuilder();
    }

    /**
     * Each of these one-method interfaces pairs a component's own Builder with a generic builder
     * type. For example, FragmentC.Builder is paired with the FragmentComponentBuilder that
     * ActivityC.fragmentComponentBuilder returns.
     */
    interface ViewWithFragmentCBuilderModule {
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    interface FragmentCBuilderModule {
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    interface ViewCBuilderModule {
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    interface ViewModelCBuilderModule {
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    interface ActivityCBuilderModule {
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    interface ActivityRetainedCBuilderModule {
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    interface ServiceCBuilderModule {
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }
}
