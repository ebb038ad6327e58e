package com.zalnevan.mywalletview.viewmodel;

import androidx.lifecycle.ViewModel;

public final class PaymentOptionsViewModel_HiltModules {
    private PaymentOptionsViewModel_HiltModules() {}

    /**
     * Supplies the fully qualified class name as a string literal. Keep it matching if the class
     * is moved or renamed.
     */
    public static final class KeyModule {
        private KeyModule() {}

        public static String provide() {
            return "com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel";
        }
    }

    /**
     * Binds the view model under the general ViewModel type.
     */
    public static abstract class BindsModule {
        private BindsModule() {}

        public abstract ViewModel binds(PaymentOptionsViewModel input);
    }
}
