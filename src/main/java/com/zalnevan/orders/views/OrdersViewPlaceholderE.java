/*
 * Declares an empty abstract class with no fields, methods or subclasses shown.
 */
package com.zalnevan.orders.views;

public abstract class OrdersViewPlaceholderE {
}
