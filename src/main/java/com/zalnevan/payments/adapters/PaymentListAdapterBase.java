/*
 * Declares an abstract base class with no fields or methods.
 */
package com.zalnevan.payments.adapters;

public abstract class PaymentListAdapterBase {  }
