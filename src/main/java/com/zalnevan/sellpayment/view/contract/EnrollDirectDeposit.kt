package com.zalnevan.sellpayment.view.contract

import d.a_2

/**
 * Callers depend on this type; SellPaymentViewModule supplies the instance from
 * EnrollDirectDepositActivity.
 */
abstract class EnrollDirectDeposit : a_2()
