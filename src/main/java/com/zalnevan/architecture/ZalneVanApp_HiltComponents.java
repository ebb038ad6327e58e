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

import generated.GeneratedComponentMarker;

/**
 * Hilt component tree for ZalneVanApp. The builder methods define the nesting. SingletonC opens
 * ActivityRetainedC and ServiceC, and ActivityRetainedC opens ActivityC. ActivityC opens
 * FragmentC, ViewC and ViewModelC, and FragmentC opens ViewWithFragmentC.
 */
public final class ZalneVanApp_HiltComponents {
    private ZalneVanApp_HiltComponents() {}

    /**
     * Innermost scope; its builder needs the View before build.
     */
    public abstract static class ViewWithFragmentC implements components.ViewWithFragmentScopeComponent, GeneratedComponentMarker {
        interface Builder extends builders.ViewWithFragmentScopeBuilder {
            components.ViewWithFragmentScopeComponent build();

            builders.ViewWithFragmentScopeBuilder view(View view);
        }
    }

    /**
     * Injects AddPaypalSellFragment, the only fragment injector listed. Its builder needs the
     * Fragment before build.
     */
    public abstract static class FragmentC implements AddPaypalSellFragment_GeneratedInjector, components.FragmentScopeComponent,
            factories.ViewModelFactories.FragmentFactoryEntryPoint, GeneratedComponentMarker {
        @Override
        public abstract factories.ViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        public abstract builders.ViewWithFragmentScopeBuilder viewWithFragmentComponentBuilder();

        interface Builder extends builders.FragmentScopeBuilder {
            @Override
            components.FragmentScopeComponent build();

            @Override
            builders.FragmentScopeBuilder fragment(Fragment fragment);
        }
    }

    /**
     * View scope under ActivityC; its builder needs the View before build.
     */
    public abstract static class ViewC implements components.ViewScopeComponent, GeneratedComponentMarker {
        interface Builder extends builders.ViewScopeBuilder {
            components.ViewScopeComponent build();

            builders.ViewScopeBuilder view(View view);
        }
    }

    /**
     * Its builder must receive both the SavedStateHandle and the ViewModel lifecycle before build.
     */
    public abstract static class ViewModelC implements components.ViewModelScopeComponent,
            factories.ViewModelMapFactory.ViewModelMapEntryPoint, GeneratedComponentMarker {
        @Override
        public abstract Map getHiltViewModelMap();

        interface Builder extends builders.ViewModelScopeBuilder {
            @Override
            components.ViewModelScopeComponent build();

            @Override
            builders.ViewModelScopeBuilder savedStateHandle(SavedStateHandle handle);

            @Override
            builders.ViewModelScopeBuilder viewModelLifecycle(lifecycles.ViewModelScopeLifecycle owner);
        }
    }

    /**
     * Injects only the four activities whose injector interfaces it implements. Its builder needs
     * the Activity before build.
     */
    public abstract static class ActivityC implements MyAddressesActivity_GeneratedInjector,
            MyWalletActivity_GeneratedInjector, PricingGuidanceActivity_GeneratedInjector,
            EnrollDirectDepositActivity_GeneratedInjector, components.ActivityScopeComponent,
            factories.ViewModelFactories.ActivityFactoryEntryPoint,
            dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            GeneratedComponentMarker {
        @Override
        public abstract builders.FragmentScopeBuilder fragmentComponentBuilder();

        @Override
        public abstract factories.ViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

        public abstract builders.ViewModelScopeBuilder getViewModelComponentBuilder();

        /**
         * Keys of the view models available to this activity.
         */
        public abstract Set getViewModelKeys();

        public abstract builders.ViewScopeBuilder viewComponentBuilder();

        interface Builder extends builders.ActivityScopeBuilder {
            @Override
            builders.ActivityScopeBuilder activity(Activity activity);

            @Override
            components.ActivityScopeComponent build();
        }
    }

    /**
     * Holds the retained lifecycle. In Hilt this outlives configuration changes, so ActivityC
     * instances built from it share it.
     */
    public abstract static class ActivityRetainedC implements components.ActivityRetainedScopeComponent,
            dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
            GeneratedComponentMarker {
        @Override
        public abstract builders.ActivityScopeBuilder activityComponentBuilder();

        @Override
        public abstract lifecycles.RetainedLifecycle getActivityRetainedLifecycle();

        interface Builder extends builders.ActivityRetainedScopeBuilder {
            @Override
            components.ActivityRetainedScopeComponent build();
        }
    }

    /**
     * Its builder needs the Service before build.
     */
    public abstract static class ServiceC implements components.ServiceScopeComponent, GeneratedComponentMarker {
        interface Builder extends builders.ServiceScopeBuilder {
            components.ServiceScopeComponent build();

            builders.ServiceScopeBuilder service(Service service);
        }
    }

    /**
     * Root application-wide component. It injects ZalneVanApp, and the retained and service
     * components start here.
     */
    public abstract static class SingletonC implements ZalneVanApp_GeneratedInjector,
            flags.FragmentContextFix.FragmentContextFixEntryPoint,
            dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
            GeneratedComponentMarker {
        @Override
        public abstract Set getDisableFragmentGetContextFix();

        @Override
        public abstract builders.ActivityRetainedScopeBuilder retainedComponentBuilder();

        public abstract builders.ServiceScopeBuilder serviceComponentBuilder();
    }

    /**
     * Each builder module binds a component's own Builder to the generic scope builder type.
     * Asking for the generic builder then yields that component's builder.
     */
    interface ViewWithFragmentCBuilderModule {
        builders.ViewWithFragmentScopeBuilder bind(ViewWithFragmentC.Builder builder);
    }

    interface FragmentCBuilderModule {
        builders.FragmentScopeBuilder bind(FragmentC.Builder builder);
    }

    interface ViewCBuilderModule {
        builders.ViewScopeBuilder bind(ViewC.Builder builder);
    }

    interface ViewModelCBuilderModule {
        builders.ViewModelScopeBuilder bind(ViewModelC.Builder builder);
    }

    interface ActivityCBuilderModule {
        builders.ActivityScopeBuilder bind(ActivityC.Builder builder);
    }

    interface ActivityRetainedCBuilderModule {
        builders.ActivityRetainedScopeBuilder bind(ActivityRetainedC.Builder builder);
    }

    interface ServiceCBuilderModule {
        builders.ServiceScopeBuilder bind(ServiceC.Builder builder);
    }
}
