/*
 * Fills an EnrollDirectDepositActivity's getContact field with a value drawn from the held
 * provider. injectMembers(Object) casts and forwards to the typed overload, which does the work.
 */
package com.zalnevan.sellpayment.view.directdeposit;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class EnrollDirectDepositActivity_MembersInjector implements MembersInjector {
    private final Provider getContactProvider;

    public EnrollDirectDepositActivity_MembersInjector(Provider getContactProvider) {
        this.getContactProvider = getContactProvider;
    }

    public static MembersInjector create(Provider getContactProvider) {
        return new EnrollDirectDepositActivity_MembersInjector(getContactProvider);
    }

    /**
     * Writes the field directly, so the activity's getContact field must not be private. A null
     * argument is stored as is.
     */
    public static void injectGetContact(EnrollDirectDepositActivity enrollDirectDepositActivity, GetContact getContact) {
        enrollDirectDepositActivity.getContact = getContact;
    }

    public void injectMembers(Object o) {
        injectMembers((EnrollDirectDepositActivity) o);
    }

    public void injectMembers(EnrollDirectDepositActivity enrollDirectDepositActivity) {
        injectGetContact(enrollDirectDepositActivity, (GetContact) this.getContactProvider.get());
    }
}
