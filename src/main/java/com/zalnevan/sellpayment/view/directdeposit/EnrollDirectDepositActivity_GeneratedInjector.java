/*
 * Declares the hook Hilt_EnrollDirectDepositActivity.inject() calls to fill the activity's fields.
 */
package com.zalnevan.sellpayment.view.directdeposit;

public interface EnrollDirectDepositActivity_GeneratedInjector {
    void injectEnrollDirectDepositActivity(EnrollDirectDepositActivity enrollDirectDepositActivity);
}
