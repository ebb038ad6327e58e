package com.zalnevan.sellpayment.view.directdeposit;

import pg.a_2;

public final class EnrollDirectDepositActivity_MembersInjector implements a_2 {
    private final bi.a_2 getContactProvider;

    public EnrollDirectDepositActivity_MembersInjector(bi.a_2 getContactProvider) {
        this.getContactProvider = getContactProvider;
    }

    public static a_2 create(bi.a_2 getContactProvider) {
        return new EnrollDirectDepositActivity_MembersInjector(getContactProvider);
    }

    public static void injectGetContact(EnrollDirectDepositActivity enrollDirectDepositActivity, GetContact getContact) {
        // This writes the field directly, so getContact must stay non-private in
        // EnrollDirectDepositActivity.
        enrollDirectDepositActivity.getContact = getContact;
    }

    public void injectMembers(Object o) {
        // Any other type fails here with ClassCastException.
        injectMembers((EnrollDirectDepositActivity) o);
    }

    public void injectMembers(EnrollDirectDepositActivity enrollDirectDepositActivity) {
        // A GetContact is requested from the provider on every injection.
        injectGetContact(enrollDirectDepositActivity, (GetContact) this.getContactProvider.get());
    }
}
