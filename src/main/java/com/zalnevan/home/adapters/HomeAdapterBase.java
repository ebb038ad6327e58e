/*
 * Declares an empty abstract class that has no members.
 */
package com.zalnevan.home.adapters;

public abstract class HomeAdapterBase {
}
