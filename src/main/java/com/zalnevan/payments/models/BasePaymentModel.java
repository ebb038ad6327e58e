/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.zalnevan.payments.models;

public abstract class BasePaymentModel
{
}
