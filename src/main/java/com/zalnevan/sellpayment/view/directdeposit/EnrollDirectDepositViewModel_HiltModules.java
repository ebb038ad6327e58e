/*
 * Groups two holders for EnrollDirectDepositViewModel: BindsModule declares the view model as a
 * ViewModel binding, and KeyModule supplies its fully qualified class name as a string key.
 */
package com.zalnevan.sellpayment.view.directdeposit;

import androidx.lifecycle.ViewModel;

public final class EnrollDirectDepositViewModel_HiltModules {

    public static abstract class BindsModule {
        public abstract ViewModel binds(EnrollDirectDepositViewModel enrollDirectDepositViewModel);

        private BindsModule() {
        }
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel";
        }
    }

    private EnrollDirectDepositViewModel_HiltModules() {
    }
}
