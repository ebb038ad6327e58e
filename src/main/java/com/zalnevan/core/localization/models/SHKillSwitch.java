package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view over one container of kill switch values. Each getter resolves at call time in a
 * fixed order. It uses the container's own value if set. Otherwise it uses the parent's resolved
 * value, which can itself come from a grandparent. Otherwise it uses a fixed default. Most
 * defaults are false, but event, home and performer page disclosure, Hyper Wallet and one-time
 * PayPal default to true.
 */
public class SHKillSwitch {
    /** Internal container for attributes */
    private SHKillSwitchContainer android = new SHKillSwitchContainer();

    /**
     * List of app versions that should be killed.
     * @return the killAppVersions
     */
    public List<String> getKillAppVersions() {
        // The configured list is returned as stored, not copied, so changes by the caller change
        // the configuration. When no level sets it, a new empty ArrayList is made on each call, so
        // adding to that result changes nothing.
        return android.getKillAppVersions();
    }

    /**
     * Whether 3DS should be skipped for Google pay.
     * @return the kill3DSCheckGooglePay
     */
    public boolean isKill3DSCheckGooglePay() {
        return android.isKill3DSCheckGooglePay();
    }

    /**
     * Whether 3DS should be skipped for checkout.
     * @return the kill3DSCheckout
     */
    public boolean isKill3DSCheckout() {
        return android.isKill3DSCheckout();
    }

    /**
     * Whether 3DS should be skipped for credit card.
     * @return the kill3DSCreditCard
     */
    public boolean isKill3DSCreditCard() {
        return android.isKill3DSCreditCard();
    }

    /**
     * Whether 3DS should be skipped for sell flow.
     * @return the kill3DSListing
     */
    public boolean isKill3DSListing() {
        return android.isKill3DSListing();
    }

    /**
     * Whether Accertify collection should be skipped.
     * @return the killAccertify
     */
    public boolean isKillAccertify() {
        return android.isKillAccertify();
    }

    /**
     * Whether Google pay via Braintree should be disabled.
     * @return the killBTGooglePay
     */
    public boolean isKillBTGooglePay() {
        return android.isKillBTGooglePay();
    }

    /**
     * Whether pay pal via Braintree should be disabled.
     * @return the killBTPayPal
     */
    public boolean isKillBTPayPal() {
        return android.isKillBTPayPal();
    }

    /**
     * Whether business sellers should be disabled.
     * @return the killBusinessSellers
     */
    public boolean isKillBusinessSellers() {
        return android.isKillBusinessSellers();
    }

    /**
     * Whether checkout page disclosure should be disabled.
     * @return the killCheckoutPageDisclosure
     */
    public boolean isKillCheckoutPageDisclosure() {
        return android.isKillCheckoutPageDisclosure();
    }

    /**
     * List of credit card brands that should be disabled.
     * @return the killCreditCard
     */
    public List<String> isKillCreditCard() {
        // Despite the is prefix this returns the list of disabled card brands. It falls back the
        // same way as getKillAppVersions, with an empty list as the default.
        return android.isKillCreditCard();
    }

    /**
     * Whether event page disclosure should be disabled.
     * @return the killEventPageDisclosure
     */
    public boolean isKillEventPageDisclosure() {
        // Defaults to true when no level sets it, so event page disclosure stays disabled unless
        // some configuration sets false.
        return android.isKillEventPageDisclosure();
    }

    /**
     * Whether Facebook login should be disabled.
     * @return the killFacebookLogin
     */
    public boolean isKillFacebookLogin() {
        return android.isKillFacebookLogin();
    }

    /**
     * Whether Google login should be disabled.
     * @return the killGoogleLogin
     */
    public boolean isKillGoogleLogin() {
        return android.isKillGoogleLogin();
    }

    /**
     * Whether home page disclosure should be disabled.
     * @return the killHomePageDisclosure
     */
    public boolean isKillHomePageDisclosure() {
        // Defaults to true when no level sets it.
        return android.isKillHomePageDisclosure();
    }

    /**
     * Whether Hyper Wallet should be disabled.
     * @return the killHyperWallet
     */
    public boolean isKillHyperWallet() {
        // Defaults to true when no level sets it, so Hyper Wallet stays disabled unless some
        // configuration sets false.
        return android.isKillHyperWallet();
    }

    /**
     * Whether Inbox should be disabled.
     * @return the killInbox
     */
    public boolean isKillInbox() {
        return android.isKillInbox();
    }

    /**
     * Whether one time payment via Paypal should be disabled.
     * @return the killPaypalSCA
     */
    public boolean isKillOneTimePaypal() {
        // Backed by the killPaypalSCA field, not a field named after this method. Defaults to
        // true.
        return android.isKillOneTimePaypal();
    }

    /**
     * Whether PayPal should be disabled.
     * @return the killPayPal
     */
    public boolean isKillPayPal() {
        return android.isKillPayPal();
    }

    /**
     * Whether pay pal pay later should be disabled.
     * @return the killPayPalPayLater
     */
    public boolean isKillPayPalPayLater() {
        return android.isKillPayPalPayLater();
    }

    /**
     * Update contact ID with payment only for Buy flow.
     * @return the killPaymentContactIdForBuy
     */
    public boolean isKillPaymentContactIdForBuy() {
        return android.isKillPaymentContactIdForBuy();
    }

    /**
     * Whether performer page disclosure should be disabled.
     * @return the killPerformerPageDisclosure
     */
    public boolean isKillPerformerPageDisclosure() {
        // Defaults to true when no level sets it.
        return android.isKillPerformerPageDisclosure();
    }

    /**
     * Whether relist should be disabled.
     * @return the killRelist
     */
    public boolean isKillRelist() {
        return android.isKillRelist();
    }

    /**
     * Whether sell flow should be disabled.
     * @return the killSell
     */
    public boolean isKillSell() {
        return android.isKillSell();
    }

    /**
     * Whether ticket details page disclosure should be disabled.
     * @return the killTicketDetailPageDisclosure
     */
    public boolean isKillTicketDetailPageDisclosure() {
        // Unlike the other page disclosure switches, this one defaults to false.
        return android.isKillTicketDetailPageDisclosure();
    }

    /**
     * Whether ticket buy insurance in checkout should be disabled.
     * @return the killTicketInsurance
     */
    public boolean isKillTicketInsurance() {
        // The container returns a boxed Boolean here. It is never null, because every branch
        // yields a value, so unboxing to boolean cannot throw.
        return android.isKillTicketInsurance();
    }

    /**
     * Pass through to set the parent of the internal container for use
     * in getters.
     * @param shks The parent instance.
     * @return This instance.
     */
    public SHKillSwitch withParent(SHKillSwitch shks) {
        // Links the parent's container itself, not a copy of its values, so later changes in the
        // parent show up on the next getter call. Passing null detaches the parent, and unset
        // values then go straight to the defaults. The chain must end: a loop with an unset value
        // would recurse without end.
        android.withParent(shks != null ? shks.android : null);
        return this;
    }

    /**
     * Container for the kill switch attributes; unset values fall back
     * to the parent, then to defaults.
     */
    private static class SHKillSwitchContainer {

        /**
         * List of app versions that should be killed.
         */
        private List<String> killAppVersions;

        /**
         * Whether 3DS should be skipped for Google pay.
         */
        private Boolean kill3DSCheckGooglePay;

        /**
         * Whether 3DS should be skipped for checkout.
         */
        private Boolean kill3DSCheckout;

        /**
         * Whether 3DS should be skipped for credit card.
         */
        private Boolean kill3DSCreditCard;

        /**
         * Whether 3DS should be skipped for sell flow.
         */
        private Boolean kill3DSListing;

        /**
         * Whether Accertify collection should be skipped.
         */
        private Boolean killAccertify;

        /**
         * Whether Google pay via Braintree should be disabled.
         */
        private Boolean killBTGooglePay;

        /**
         * Whether pay pal via Braintree should be disabled.
         */
        private Boolean killBTPayPal;

        /**
         * Whether business sellers should be disabled.
         */
        private Boolean killBusinessSellers;

        /**
         * Whether checkout page disclosure should be disabled.
         */
        private Boolean killCheckoutPageDisclosure;

        /**
         * List of credit card brands that should be disabled.
         */
        private List<String> killCreditCard;

        /**
         * Whether event page disclosure should be disabled.
         */
        private Boolean killEventPageDisclosure;

        /**
         * Whether Facebook login should be disabled.
         */
        private Boolean killFacebookLogin;

        /**
         * Whether Google login should be disabled.
         */
        private Boolean killGoogleLogin;

        /**
         * Whether home page disclosure should be disabled.
         */
        private Boolean killHomePageDisclosure;

        /**
         * Whether Hyper Wallet should be disabled.
         */
        private Boolean killHyperWallet;

        /**
         * Whether Inbox should be disabled.
         */
        private Boolean killInbox;

        /**
         * Whether paypal SCA account should be disabled.
         */
        private Boolean killPaypalSCA;

        /**
         * Whether PayPal should be disabled.
         */
        private Boolean killPayPal;

        /**
         * Whether pay pal pay later should be disabled.
         */
        private Boolean killPayPalPayLater;

        /**
         * Whether payment should be added as contactID.
         */
        private Boolean killPaymentContactIdForBuy;

        /** Whether performer page disclosure should be disabled. */
        private Boolean killPerformerPageDisclosure;

        /**
         * Whether relist should be disabled.
         */
        private Boolean killRelist;

        /**
         * Whether sell flow should be disabled.
         */
        private Boolean killSell;

        /**
         * Whether ticket details page disclosure should be disabled.
         */
        private Boolean killTicketDetailPageDisclosure;

        /**
         * Whether ticket buy insurance in checkout should be disabled.
         */
        private Boolean killTicketInsurance;

        /** The configuration's parent.  */
        private transient SHKillSwitchContainer mParentConfiguration;

        /**
         * List of app versions that should be killed.
         * @return the killAppVersions
         */
        public List<String> getKillAppVersions() {
            // Only null falls through. An explicitly empty list is non-null and so overrides the
            // parent. Example: own null, parent [a], grandparent [b] gives [a]. Own [] gives [].
            return (killAppVersions == null)
                ? ((mParentConfiguration == null) ? new ArrayList<String>()
                : mParentConfiguration.getKillAppVersions()) : killAppVersions;
        }

        /**
         * Whether 3DS should be skipped for Google pay.
         * @return the kill3DSCheckGooglePay
         */
        public boolean isKill3DSCheckGooglePay() {
            // Every getter below follows this pattern: own value, then the parent's full
            // resolution, then the default. A default of false here means the 3DS check is not
            // skipped when nothing is configured.
            return (kill3DSCheckGooglePay == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKill3DSCheckGooglePay()) : kill3DSCheckGooglePay;
        }

        /**
         * Whether 3DS should be skipped for checkout.
         * @return the kill3DSCheckout
         */
        public boolean isKill3DSCheckout() {
            return (kill3DSCheckout == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKill3DSCheckout()) : kill3DSCheckout;
        }

        /**
         * Whether 3DS should be skipped for credit card.
         * @return the kill3DSCreditCard
         */
        public boolean isKill3DSCreditCard() {
            return (kill3DSCreditCard == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKill3DSCreditCard()) : kill3DSCreditCard;
        }

        /**
         * Whether 3DS should be skipped for sell flow.
         * @return the kill3DSListing
         */
        public boolean isKill3DSListing() {
            return (kill3DSListing == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKill3DSListing()) : kill3DSListing;
        }

        /**
         * Whether Accertify collection should be skipped.
         * @return the killAccertify
         */
        public boolean isKillAccertify() {
            return (killAccertify == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillAccertify()) : killAccertify;
        }

        /**
         * Whether Google pay via Braintree should be disabled.
         * @return the killBTGooglePay
         */
        public boolean isKillBTGooglePay() {
            return (killBTGooglePay == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillBTGooglePay()) : killBTGooglePay;
        }

        /**
         * Whether pay pal via Braintree should be disabled.
         * @return the killBTPayPal
         */
        public boolean isKillBTPayPal() {
            return (killBTPayPal == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillBTPayPal()) : killBTPayPal;
        }

        /**
         * Whether business sellers should be disabled.
         * @return the killBusinessSellers
         */
        public boolean isKillBusinessSellers() {
            return (killBusinessSellers == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillBusinessSellers()) : killBusinessSellers;
        }

        /**
         * Whether checkout page disclosure should be disabled.
         * @return the killCheckoutPageDisclosure
         */
        public boolean isKillCheckoutPageDisclosure() {
            return (killCheckoutPageDisclosure == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillCheckoutPageDisclosure())
                : killCheckoutPageDisclosure;
        }

        /**
         * List of credit card brands that should be disabled.
         * @return the killCreditCard
         */
        public List<String> isKillCreditCard() {
            // Resolved like getKillAppVersions. The stored list is returned without copying, and
            // the default is a new empty list per call.
            return (killCreditCard == null)
                ? ((mParentConfiguration == null) ? new ArrayList<String>()
                : mParentConfiguration.isKillCreditCard()) : killCreditCard;
        }

        /**
         * Whether event page disclosure should be disabled.
         * @return the killEventPageDisclosure
         */
        public boolean isKillEventPageDisclosure() {
            // Default is true, so with no configuration at any level event page disclosure is
            // disabled.
            return (killEventPageDisclosure == null)
                ? ((mParentConfiguration == null) ? true
                : mParentConfiguration.isKillEventPageDisclosure()) : killEventPageDisclosure;
        }

        /**
         * Whether Facebook login should be disabled.
         * @return the killFacebookLogin
         */
        public boolean isKillFacebookLogin() {
            return (killFacebookLogin == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillFacebookLogin()) : killFacebookLogin;
        }

        /**
         * Whether Google login should be disabled.
         * @return the killGoogleLogin
         */
        public boolean isKillGoogleLogin() {
            return (killGoogleLogin == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillGoogleLogin()) : killGoogleLogin;
        }

        /**
         * Whether home page disclosure should be disabled.
         * @return the killHomePageDisclosure
         */
        public boolean isKillHomePageDisclosure() {
            return (killHomePageDisclosure == null)
                ? ((mParentConfiguration == null) ? true
                : mParentConfiguration.isKillHomePageDisclosure()) : killHomePageDisclosure;
        }

        /**
         * Whether Hyper Wallet should be disabled.
         * @return the killHyperWallet
         */
        public boolean isKillHyperWallet() {
            return (killHyperWallet == null)
                ? ((mParentConfiguration == null) ? true
                : mParentConfiguration.isKillHyperWallet()) : killHyperWallet;
        }

        /**
         * Whether Inbox should be disabled.
         * @return the killInbox
         */
        public boolean isKillInbox() {
            return (killInbox == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillInbox()) : killInbox;
        }

        /**
         * Whether one paypal account payment should be disabled.
         * @return the killPaypalSCA
         */
        public boolean isKillOneTimePaypal() {
            // Reads killPaypalSCA and recurses into the parent's isKillOneTimePaypal, so the value
            // inherited is the parent's killPaypalSCA.
            return (killPaypalSCA == null)
                ? ((mParentConfiguration == null) ? true
                : mParentConfiguration.isKillOneTimePaypal()) : killPaypalSCA;
        }

        /**
         * Whether PayPal should be disabled.
         * @return the killPayPal
         */
        public boolean isKillPayPal() {
            return (killPayPal == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillPayPal()) : killPayPal;
        }

        /**
         * Whether pay pal pay later should be disabled.
         * @return the killPayPalPayLater
         */
        public boolean isKillPayPalPayLater() {
            return (killPayPalPayLater == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillPayPalPayLater()) : killPayPalPayLater;
        }

        /**
         * Update contact ID with payment only for Buy flow.
         * @return the killPaymentContactIdForBuy
         */
        public boolean isKillPaymentContactIdForBuy() {
            return (killPaymentContactIdForBuy == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillPaymentContactIdForBuy()) : killPaymentContactIdForBuy;
        }

        /**
         * Whether performer page disclosure should be disabled.
         * @return the killPerformerPageDisclosure
         */
        public boolean isKillPerformerPageDisclosure() {
            return (killPerformerPageDisclosure == null)
                ? ((mParentConfiguration == null) ? true
                : mParentConfiguration.isKillPerformerPageDisclosure()) : killPerformerPageDisclosure;
        }

        /**
         * Whether relist should be disabled.
         * @return the killRelist
         */
        public boolean isKillRelist() {
            return (killRelist == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillRelist()) : killRelist;
        }

        /**
         * Whether sell flow should be disabled.
         * @return the killSell
         */
        public boolean isKillSell() {
            return (killSell == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillSell()) : killSell;
        }

        /**
         * Whether ticket details page disclosure should be disabled.
         * @return the killTicketDetailPageDisclosure
         */
        public boolean isKillTicketDetailPageDisclosure() {
            // Default is false, unlike the event, home and performer page disclosure switches.
            return (killTicketDetailPageDisclosure == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillTicketDetailPageDisclosure()) : killTicketDetailPageDisclosure;
        }

        /**
         * Whether ticket buy insurance in checkout should be disabled.
         * @return the killTicketInsurance
         */
        public Boolean isKillTicketInsurance() {
            // Declared as Boolean, but each branch yields a non-null value: the literal false, the
            // parent's result, or the field after its null check.
            return (killTicketInsurance == null)
                ? ((mParentConfiguration == null) ? false
                : mParentConfiguration.isKillTicketInsurance()) : killTicketInsurance;
        }

        /**
         * Sets the parent used by the getters for unset values.
         * @param shks The parent instance.
         * @return This instance.
         */
        public SHKillSwitchContainer withParent(SHKillSwitchContainer shks) {
            // The link is transient, so Java serialization drops it. A deserialized container has
            // no parent until this is called again.
            this.mParentConfiguration = shks;
            return this;
        }
    }
}
