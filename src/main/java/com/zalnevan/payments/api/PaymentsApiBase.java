/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package com.zalnevan.payments.api;

public abstract class PaymentsApiBase {
}
