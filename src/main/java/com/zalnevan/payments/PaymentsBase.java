/*
 * Declares an empty abstract base type for the payments package.
 */
package com.zalnevan.payments;

public abstract class PaymentsBase {
}
